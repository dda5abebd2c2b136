/*
 * Serializes a CommonCode into the response as UTF-8 JSON through one shared ObjectMapper, which
 * Jackson allows across threads once configured.
 */
package cn.wi4j.security.core.utils;

import cn.dalsara.common.code.CommonCode;

import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * @Title: ResponseUtils.java
 * @Description: 响应输出工具类
 *
 **/
public class ResponseUtils {

	private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

	/**
	 * 以 UTF-8 JSON 写出响应码，HTTP 状态保持不变
	 */
	public static void responseUtf8(HttpServletResponse response, CommonCode commonCode) throws IOException {
		// The encoding is set before getWriter because the writer's charset is fixed when it is
		// first obtained.
		response.setCharacterEncoding(StandardCharsets.UTF_8.name());
		response.setContentType("application/json;charset=UTF-8");
		// UNAUTHORIZED is written as {"code":401,"message":"未登录"}.
		OBJECT_MAPPER.writeValue(response.getWriter(), commonCode);
	}
}
