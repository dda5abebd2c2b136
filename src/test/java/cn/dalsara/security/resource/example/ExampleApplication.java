/*
 * Sample Boot application used by the tests. It supplies a ResourceService that finds users by id
 * in an in-memory map and an HS256 JwtDecoder, and leaves the resource-server wiring to the
 * library. Its three endpoints cover one reachable without a token, one returning the
 * authenticated name, and one restricted by method security to the ADMIN role.
 */
package cn.dalsara.security.resource.example;

import cn.dalsara.security.resource.DalsaraOauth2UserDetails;
import cn.dalsara.security.resource.ResourceService;

import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.util.List;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.oauth2.jwt.JwtDecoder;
import org.springframework.security.oauth2.jwt.NimbusJwtDecoder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Title: ExampleApplication.java
 * @Description: 示例应用：提供 ResourceService 与 JwtDecoder，资源服务器由本库自动配置
 *
 **/
@SpringBootApplication
@EnableMethodSecurity
@RestController
public class ExampleApplication {

	/**
	 * The ids are string keys: "1" is alice with ROLE_ADMIN and "2" is bob with ROLE_USER, so only
	 * alice passes the /admin check.
	 */
	private static final Map<String, DalsaraOauth2UserDetails> USERS = Map.of(
			"1", user("1", "alice", "ROLE_ADMIN"),
			"2", user("2", "bob", "ROLE_USER"));

	public static void main(String[] args) {
		SpringApplication.run(ExampleApplication.class, args);
	}

	/**
	 * The same role string goes into a one-element list and, through AuthorityUtils, into the
	 * authority collection. hasRole('ADMIN') looks for the authority ROLE_ADMIN.
	 */
	private static DalsaraOauth2UserDetails user(String id, String username, String role) {
		return new DalsaraOauth2UserDetails(id, username, null, username, null, null, null, List.of(role), true,
				AuthorityUtils.createAuthorityList(role));
	}

	@Bean
	public ResourceService resourceService() {
		// A null id is answered before Map.get, because Map.of maps throw NullPointerException on
		// a null key. An unknown id also yields null.
		return userId -> null == userId ? null : USERS.get(userId);
	}

	@Bean
	public JwtDecoder jwtDecoder(@Value("${example.jwt-secret}") String secret) {
		// The secret's UTF-8 bytes form the HMAC-SHA256 key, so a token signed with any other key
		// fails verification.
		return NimbusJwtDecoder.withSecretKey(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"))
				.build();
	}

	@GetMapping("/public/ping")
	public String ping() {
		return "pong";
	}

	@GetMapping("/me")
	public String me(Principal principal) {
		// For id "1" the name is alice, as the /me test expects.
		return principal.getName();
	}

	@GetMapping("/admin")
	@PreAuthorize("hasRole('ADMIN')")
	public String admin() {
		return "admin";
	}
}
