/*
 * Context-runner tests of ResourceServerConfig together with Boot's security auto-configuration.
 * Startup must fail when no ResourceService bean exists, and an application bean named
 * resourceServerAuthenticationEntryPoint must replace the library's own entry point.
 */
package cn.dalsara.security.resource.config;

import static org.assertj.core.api.Assertions.assertThat;

import cn.dalsara.security.resource.ResourceService;
import cn.dalsara.security.resource.handler.ResourceServerAuthenticationEntryPoint;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.security.servlet.SecurityAutoConfiguration;
import org.springframework.boot.test.context.runner.WebApplicationContextRunner;
import org.springframework.security.web.AuthenticationEntryPoint;

class ResourceServerConfigTests {

	/**
	 * Each run builds a fresh web context from these configurations, so beans added in one test
	 * never reach another.
	 */
	private final WebApplicationContextRunner runner = new WebApplicationContextRunner()
		.withConfiguration(AutoConfigurations.of(SecurityAutoConfiguration.class, ResourceServerConfig.class));

	@Test
	void startupFailsWithoutResourceService() {
		// rootCause unwraps the bean-creation exceptions down to the message thrown for the absent
		// ResourceService.
		runner.run(context -> assertThat(context).hasFailed()
			.getFailure().rootCause().hasMessage("resource not implements"));
	}

	@Test
	void applicationEntryPointReplacesTheDefault() {
		AuthenticationEntryPoint entryPoint = (request, response, e) -> response.sendError(418);
		// A lambda answering null for every id satisfies the ResourceService requirement without
		// providing any user.
		runner.withBean(ResourceService.class, () -> userId -> null)
			.withBean("resourceServerAuthenticationEntryPoint", AuthenticationEntryPoint.class, () -> entryPoint)
			.run(context -> {
				assertThat(context).hasNotFailed().doesNotHaveBean(ResourceServerAuthenticationEntryPoint.class);
				// isSameAs demands the exact registered instance, not a wrapper.
				assertThat(context.getBean(AuthenticationEntryPoint.class)).isSameAs(entryPoint);
			});
	}
}
