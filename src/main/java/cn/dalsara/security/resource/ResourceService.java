package cn.dalsara.security.resource;

/**
 * An implementation must exist; the introspector fails startup without one.
 */
public interface ResourceService {

    /**
     * oauth2 Authentication 用户信息
     *	用户数据初始化
     * @param userId 用户Id
     * @return auth2AuthenticatedPrincipal
     */
    DalsaraOauth2UserDetails getOauth2AuthenticatedPrincipal(String userId);
}
