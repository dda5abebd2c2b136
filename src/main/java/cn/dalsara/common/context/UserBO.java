/*
 * Mutable holder for the current request's user, filled only through setters. Username is the one
 * value with a getter, so it is the only field that can be read back.
 */
package cn.dalsara.common.context;

import java.util.List;

/**
 * @Title: UserBO.java
 * @Description: 当前请求的用户信息
 *
 **/
public class UserBO {

	private String id;

	private String username;

	private String nickName;

	private String avatar;

	private List<String> roleIds;

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setRoleIds(List<String> roleIds) {
		this.roleIds = roleIds;
	}
}
