/*
 * Answers requests that reach a protected path without valid authentication by logging the request
 * URI and writing CommonCode.UNAUTHORIZED to the response. An application bean named
 * resourceServerAuthenticationEntryPoint takes its place.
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
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;

/**
 * @Title: ResourceServerAuthenticationEntryPoint.java
 * @Description: 请求未认证处理类
 *
 **/
@ConditionalOnMissingBean(name = "resourceServerAuthenticationEntryPoint")
public class ResourceServerAuthenticationEntryPoint implements AuthenticationEntryPoint {

    private static final Logger log = LoggerFactory.getLogger(ResourceServerAuthenticationEntryPoint.class);

    @Override
    public void commence(HttpServletRequest request, HttpServletResponse response, AuthenticationException authException) throws IOException, ServletException {

        log.error("未登录请求接口:{}", request.getRequestURI());
        // It uses the same response writer as the access-denied handler, so the two outcomes
        // differ only in the code sent: UNAUTHORIZED here, FORBIDDEN there.
        ResponseUtils.responseUtf8(response, CommonCode.UNAUTHORIZED);
    }


}
