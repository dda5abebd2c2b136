/*
 * Binds settings under the dalsara.security prefix. ignoreUrls lists paths that need no token and
 * starts as an empty list, so reading it before binding gives an empty list, not null.
 */
package cn.wi4j.security.core.config;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * @Title: SecurityProperties.java
 * @Description: 安全配置属性
 *
 **/
@ConfigurationProperties(prefix = "dalsara.security")
public class SecurityProperties {

	/**
	 * 无需令牌即可访问的路径
	 */
	private List<String> ignoreUrls = new ArrayList<>();

	public List<String> getIgnoreUrls() {
		return ignoreUrls;
	}

	public void setIgnoreUrls(List<String> ignoreUrls) {
		this.ignoreUrls = ignoreUrls;
	}
}
