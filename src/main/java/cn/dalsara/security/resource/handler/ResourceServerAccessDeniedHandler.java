/*
 * Answers requests that an authenticated caller is not allowed to reach by logging the URI with
 * the current username and writing CommonCode.FORBIDDEN to the response. Because it is conditional
 * on a missing bean of that name, an application bean named resourceServerAccessDeniedHandler
 * replaces it.
 */
package cn.dalsara.security.resource.handler;

import cn.wi4j.security.core.utils.ResponseUtils;
import cn.dalsara.common.code.CommonCode;
import cn.dalsara.common.context.UserContent;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.web.access.AccessDeniedHandler;

/**
 * @Title: ResourceServerAccessDeniedHandler.java
 * @Description: 请求未授权处理类
 *
 **/
@ConditionalOnMissingBean(name = "resourceServerAccessDeniedHandler")
public class ResourceServerAccessDeniedHandler implements AccessDeniedHandler {

    private static final Logger log = LoggerFactory.getLogger(ResourceServerAccessDeniedHandler.class);

    @Override
    public void handle(HttpServletRequest request, HttpServletResponse response, AccessDeniedException accessDeniedException) throws IOException, ServletException {
        // The username comes from UserContent, which the opaque token introspector fills once a
        // token is accepted.
        String currentUsername = UserContent.getCurrentUsername();
        log.error("请求未授权接口:{},用户：{}", request.getRequestURI(), currentUsername);
        ResponseUtils.responseUtf8(response, CommonCode.FORBIDDEN);
    }
}
