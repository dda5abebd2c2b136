/*
 * Keeps one UserBO per request as a request-scoped attribute keyed by this class's name, so the
 * value disappears when the request ends.
 */
package cn.dalsara.common.context;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * @Title: UserContent.java
 * @Description: 当前请求的用户上下文，存于请求属性中，随请求结束
 *
 **/
public class UserContent {

	private static final String USER_CONTEXT = UserContent.class.getName();

	public static void setUserContext(UserBO userBO) {
		RequestContextHolder.currentRequestAttributes().setAttribute(USER_CONTEXT, userBO,
				RequestAttributes.SCOPE_REQUEST);
	}

	public static String getCurrentUsername() {
		UserBO userBO = (UserBO) RequestContextHolder.currentRequestAttributes().getAttribute(USER_CONTEXT,
				RequestAttributes.SCOPE_REQUEST);
		// Null when nothing was stored for this request; with no request bound to the thread,
		// currentRequestAttributes throws IllegalStateException instead.
		return null == userBO ? null : userBO.getUsername();
	}
}
