/*
 * End-to-end MockMvc tests of the example application. Each test builds HS256 tokens that carry
 * only an id claim, then checks the body or the JSON code for five cases: public access, a valid
 * user, a missing token, a rejected token and a missing role. Captured console output shows which
 * handler answered, because the entry point and the failure handler both write code 401.
 */
package cn.dalsara.security.resource.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.MACSigner;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
class ExampleApplicationTests {

	@Autowired
	private MockMvc mockMvc;

	@Value("${example.jwt-secret}")
	private String secret;

	/**
	 * The token has no expiry claim, so only the key and the id decide the outcome. MACSigner
	 * refuses secrets shorter than 32 bytes, which is why the wrong-key test uses a long string.
	 */
	private String token(String secret, Object id) throws Exception {
		SignedJWT jwt = new SignedJWT(new JWSHeader(JWSAlgorithm.HS256), new JWTClaimsSet.Builder().claim("id", id).build());
		jwt.sign(new MACSigner(secret));
		return jwt.serialize();
	}

	private ResultActions call(String uri, String token) throws Exception {
		// A null token sends no Authorization header at all, which is the missing-token case
		// rather than an invalid token.
		return mockMvc.perform(null == token ? get(uri) : get(uri).header("Authorization", "Bearer " + token));
	}

	@Test
	void publicUrlPassesWithoutToken() throws Exception {
		call("/public/ping", null).andExpect(content().string("pong"));
	}

	@Test
	void meAnswersTheUserOfTheIdClaim() throws Exception {
		call("/me", token(secret, "1")).andExpect(content().string("alice"));
		// The id claim is sent first as a string and then as a number, and both must resolve to
		// alice.
		call("/me", token(secret, 1)).andExpect(content().string("alice"));
	}

	@Test
	void missingTokenIsAnsweredByTheEntryPoint(CapturedOutput output) throws Exception {
		call("/me", null).andExpect(jsonPath("$.code").value(401)).andExpect(jsonPath("$.message").value("未登录"));
		// This log line marks the entry point as the responder, which tells it apart from the
		// failure handler's identical 401 body.
		assertThat(output).contains("未登录请求接口:/me");
	}

	@Test
	void rejectedTokenIsAnsweredByTheFailureHandler(CapturedOutput output) throws Exception {
		// A token signed with the wrong key fails at decoding, and the unknown id "9" fails at
		// user lookup with the empty-principal message. Both must reach the failure handler and
		// never the entry point, as doesNotContain asserts.
		call("/me", token("another-secret-of-at-least-32-bytes!", "1")).andExpect(jsonPath("$.code").value(401));
		call("/me", token(secret, "9")).andExpect(jsonPath("$.code").value(401));
		assertThat(output).contains("令牌认证失败接口:/me").contains("auth2AuthenticatedPrincipal is empty")
				.doesNotContain("未登录请求接口");
	}

	@Test
	void adminNeedsTheAdminRole(CapturedOutput output) throws Exception {
		// bob authenticates but lacks ROLE_ADMIN, so the answer is 403 with 未授权 rather than 401.
		call("/admin", token(secret, "2")).andExpect(jsonPath("$.code").value(403))
				.andExpect(jsonPath("$.message").value("未授权"));
		assertThat(output).contains("请求未授权接口:/admin,用户：bob");
		// alice passes the same check and receives the handler's plain body.
		call("/admin", token(secret, "1")).andExpect(content().string("admin"));
	}
}
