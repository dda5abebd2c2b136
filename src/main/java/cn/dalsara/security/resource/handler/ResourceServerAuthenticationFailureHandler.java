/*
 * Answers a rejected resource-server authentication by logging the request path and failure
 * reason, then writing the shared unauthorized result code through ResponseUtils as a UTF-8
 * response. It holds no state, so one instance can serve concurrent requests.
 */
package cn.dalsara.security.resource.handler;

import cn.wi4j.security.core.utils.ResponseUtils;
import cn.dalsara.common.code.CommonCode;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;

/**
 * @Title: ResourceServerAuthenticationFailureHandler.java
 * @Description: 令牌认证失败处理类
 *
 **/
@Qualifier("resourceServerAuthenticationFailureHandler")
@ConditionalOnMissingBean(name = "resourceServerAuthenticationFailureHandler")
public class ResourceServerAuthenticationFailureHandler implements AuthenticationFailureHandler {

    private static final Logger log = LoggerFactory.getLogger(ResourceServerAuthenticationFailureHandler.class);

    /**
     * Called when a bearer token is rejected: it does not decode or verify, or its user cannot be
     * loaded.
     */
    @Override
    public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response, AuthenticationException exception) throws IOException, ServletException {
        // Only the exception message is logged, not the stack trace, so the cause chain is not
        // kept in the logs.
        log.error("令牌认证失败接口:{},原因：{}", request.getRequestURI(), exception.getMessage());
        // The response body and encoding are left to ResponseUtils, so every failure gets the same
        // CommonCode.UNAUTHORIZED payload, whatever the exception type.
        ResponseUtils.responseUtf8(response, CommonCode.UNAUTHORIZED);
    }
}
