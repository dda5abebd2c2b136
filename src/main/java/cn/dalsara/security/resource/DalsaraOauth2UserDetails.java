/*
 * Carries a user's account data from the base user details type and exposes it as an OAuth2
 * authenticated principal, so an introspector can return it directly as the authenticated user of
 * a bearer-token request.
 */
package cn.dalsara.security.resource;

import cn.wi4j.security.core.DalsaraUserDetails;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.oauth2.core.OAuth2AuthenticatedPrincipal;

public class DalsaraOauth2UserDetails extends DalsaraUserDetails implements OAuth2AuthenticatedPrincipal {

	public DalsaraOauth2UserDetails(String id, String username, String password, String nickName, String email,
			String avatar, String mobileNumber, List<String> roles, boolean enabled,
			Collection<? extends GrantedAuthority> authorities) {
		super(id, username, password, nickName, email, avatar, mobileNumber, roles, enabled, authorities);
	}

    @Override
    public Map<String, Object> getAttributes() {
        // No token attributes are kept; callers get the user's data from the inherited getters
        // instead.
        return Collections.emptyMap();
    }

    /**
     * OAuth 2.0 Introspection {@code name} 参数语义决定 认证用户名
     */
	@Override
	public String getName() {
		return super.getUsername();
	}
}
