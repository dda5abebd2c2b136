/*
 * Fixed response codes, each a number and a message. The OBJECT shape makes Jackson write a
 * constant as its code and message properties instead of its name.
 */
package cn.dalsara.common.code;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * @Title: CommonCode.java
 * @Description: 通用响应码，以 {"code":..,"message":..} 写出
 *
 **/
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum CommonCode {

	UNAUTHORIZED(401, "未登录"),

	FORBIDDEN(403, "未授权");

	private final int code;

	private final String message;

	CommonCode(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
