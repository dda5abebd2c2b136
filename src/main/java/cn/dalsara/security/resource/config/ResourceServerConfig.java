/*
 * Builds the servlet security filter chain for a resource server that accepts opaque bearer
 * tokens. Paths listed in the security properties are open, every other request must be
 * authenticated, and each token is handed to the injected introspector. Denied and unauthenticated
 * requests go to the imported handlers. After the chain is built, its bearer-token filter is given
 * the named failure handler, so that handler answers rejected tokens.
 */
package cn.dalsara.security.resource.config;

import cn.dalsara.security.resource.handler.ResourceServerAccessDeniedHandler;
import cn.dalsara.security.resource.handler.ResourceServerAuthenticationEntryPoint;
import cn.dalsara.security.resource.handler.ResourceServerAuthenticationFailureHandler;
import cn.dalsara.security.resource.handler.ResourceServerOpaqueTokenIntrospector;
import cn.wi4j.security.core.config.SecurityProperties;

import jakarta.annotation.Resource;
import jakarta.servlet.Filter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.security.oauth2.resource.servlet.OAuth2ResourceServerAutoConfiguration;
import org.springframework.boot.autoconfigure.security.servlet.SecurityAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.core.annotation.Order;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.AuthorizeHttpRequestsConfigurer;
import org.springframework.security.config.annotation.web.configurers.oauth2.server.resource.OAuth2ResourceServerConfigurer;
import org.springframework.security.oauth2.server.resource.introspection.OpaqueTokenIntrospector;
import org.springframework.security.oauth2.server.resource.web.authentication.BearerTokenAuthenticationFilter;
import org.springframework.security.web.AuthenticationEntryPoint;
import org.springframework.security.web.DefaultSecurityFilterChain;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.access.AccessDeniedHandler;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;

/**
 * @Title: ResourceServerConfig.java
 * @Description: 资源服务器端配置
 *
 **/
@AutoConfiguration(before = { SecurityAutoConfiguration.class, OAuth2ResourceServerAutoConfiguration.class })
@EnableConfigurationProperties(SecurityProperties.class)
@Import({ ResourceServerAccessDeniedHandler.class, ResourceServerAuthenticationEntryPoint.class,
		ResourceServerAuthenticationFailureHandler.class, ResourceServerOpaqueTokenIntrospector.class })
public class ResourceServerConfig {

	@Resource
	private SecurityProperties securityProperties;

	// Selected by bean name rather than by type alone.
	@Autowired
	@Qualifier("resourceServerAuthenticationFailureHandler")
	private AuthenticationFailureHandler authenticationFailureHandler;

	@Resource
	private AuthenticationEntryPoint authenticationEntryPoint;

	@Resource
	private AccessDeniedHandler accessDeniedHandler;

	@Resource
	private OpaqueTokenIntrospector opaqueTokenIntrospector;

	// @Order(2) places this chain after any SecurityFilterChain bean with a lower order value, and
	// Spring uses the first chain whose matcher accepts the request.
	@Bean
	@Order(2)
	public SecurityFilterChain defaultSecurityFilterChain(HttpSecurity httpSecurity) throws Exception {
		// The permitAll matchers must come before anyRequest, because Spring rejects matchers
		// added after anyRequest.
		httpSecurity.authorizeHttpRequests(requests -> requests
				.requestMatchers(securityProperties.getIgnoreUrls().toArray(new String[0])).permitAll().anyRequest()
				.authenticated())
				.oauth2ResourceServer().accessDeniedHandler(accessDeniedHandler)
				.authenticationEntryPoint(authenticationEntryPoint)
				.opaqueToken((opaqueToken) -> {
					opaqueToken.introspector(opaqueTokenIntrospector);
				})

				.and().headers().frameOptions().disable().and().csrf().disable();

		// The failure handler can only be set on the filter instance, so the chain is built first
		// and its filters are then searched.
		DefaultSecurityFilterChain build = httpSecurity.build();
		for (Filter filter : build.getFilters()) {
			// Without this step, a failed token check is handled by the filter's default failure
			// handler instead of the named one.
			if (filter instanceof BearerTokenAuthenticationFilter) {
				((BearerTokenAuthenticationFilter) filter).setAuthenticationFailureHandler(authenticationFailureHandler);
			}
		}

		return build;
	}
}
