/*
 * Turns a bearer token into an authenticated user. It decodes the token as a JWT, reads its id
 * claim and loads the user through ResourceService. It then stores a summary of that user in
 * UserContent before returning the full details as the principal. A decoding failure or an unknown
 * user is raised as InvalidBearerTokenException, so the request counts as unauthenticated, and
 * startup fails when no ResourceService bean exists.
 */
package cn.dalsara.security.resource.handler;

import cn.dalsara.common.context.UserBO;
import cn.dalsara.common.context.UserContent;
import cn.dalsara.security.resource.ResourceService;
import cn.dalsara.security.resource.DalsaraOauth2UserDetails;

import jakarta.annotation.Resource;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.security.oauth2.core.OAuth2AuthenticatedPrincipal;
import org.springframework.security.oauth2.jwt.Jwt;
import org.springframework.security.oauth2.jwt.JwtDecoder;
import org.springframework.security.oauth2.server.resource.InvalidBearerTokenException;
import org.springframework.security.oauth2.server.resource.introspection.OpaqueTokenIntrospector;

/**
 * @Title: ResourceServerOpaqueTokenIntrospector.java
 *
 **/
@ConditionalOnMissingBean(name = "resourceServerOpaqueTokenIntrospector")
public class ResourceServerOpaqueTokenIntrospector implements OpaqueTokenIntrospector, InitializingBean {

    @Resource
    private ApplicationContext context;

    /**
     * It is optional at injection so that its absence is reported by afterPropertiesSet with its
     * own message.
     */
    @Autowired(required = false)
    private ResourceService resourceService;

    /**
     * 此处可以定义认证用户数据为用户Id，-告诉SpringSecurity为一个用户  / 资源服务器端主要jwt解密
     *
     * @param token jwt token
     * @return 认证用户
     */
    @Override
    public OAuth2AuthenticatedPrincipal introspect(String token) {
        // The decoder is fetched from the context on each call, so a JwtDecoder bean only has to
        // exist when a token arrives, not when this bean is created.
        JwtDecoder jwtDecoder = context.getBean(JwtDecoder.class);
        Jwt jwt;
        try {
            jwt = jwtDecoder.decode(token);
        } catch (Exception e) {
            // Wrapping keeps any decoding failure an authentication error, so the filter's failure
            // handler answers it instead of letting it surface as a server error.
            throw new InvalidBearerTokenException(e.getMessage());
        }
        // The id claim may be a string or a number; its text is the user id. A missing claim passes
        // null on to the lookup.
        String userId = jwt.getClaimAsString("id");
        // 查询用户
        DalsaraOauth2UserDetails auth2AuthenticatedPrincipal = resourceService.getOauth2AuthenticatedPrincipal(userId);

        if (null == auth2AuthenticatedPrincipal) {
            throw new InvalidBearerTokenException("auth2AuthenticatedPrincipal is empty");
        }
        UserBO userBO = new UserBO();
        userBO.setAvatar(auth2AuthenticatedPrincipal.getAvatar());
        userBO.setId(auth2AuthenticatedPrincipal.getId());
        userBO.setUsername(auth2AuthenticatedPrincipal.getUsername());
        userBO.setRoleIds(auth2AuthenticatedPrincipal.getRoles());
        userBO.setNickName(auth2AuthenticatedPrincipal.getNickName());

        // This lets readers of UserContent, such as the access-denied handler, get the current
        // user's name.
        UserContent.setUserContext(userBO);
        return auth2AuthenticatedPrincipal;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        if (null == resourceService) {
            throw new IllegalAccessException("resource not implements");
        }
    }
}
