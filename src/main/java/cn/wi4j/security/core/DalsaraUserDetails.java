/*
 * Immutable Spring Security UserDetails. The constructor sets every value once and the getters
 * return them as given, with the roles list and the authority collection stored by reference
 * rather than copied.
 */
package cn.wi4j.security.core;

import java.util.Collection;
import java.util.List;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * @Title: DalsaraUserDetails.java
 * @Description: 认证用户信息
 *
 **/
public class DalsaraUserDetails implements UserDetails {

	private final String id;

	private final String username;

	private final String password;

	private final String nickName;

	/**
	 * The email and mobileNumber values are kept but have no getter in this class.
	 */
	private final String email;

	private final String avatar;

	private final String mobileNumber;

	private final List<String> roles;

	/**
	 * 账号是否启用
	 */
	private final boolean enabled;

	/**
	 * Separate from roles: authorities are what Spring Security's checks read, and nothing here
	 * derives one from the other, so callers must pass matching values.
	 */
	private final Collection<? extends GrantedAuthority> authorities;

	public DalsaraUserDetails(String id, String username, String password, String nickName, String email,
			String avatar, String mobileNumber, List<String> roles, boolean enabled,
			Collection<? extends GrantedAuthority> authorities) {
		this.id = id;
		this.username = username;
		this.password = password;
		this.nickName = nickName;
		this.email = email;
		this.avatar = avatar;
		this.mobileNumber = mobileNumber;
		this.roles = roles;
		this.enabled = enabled;
		this.authorities = authorities;
	}

	public String getId() {
		return id;
	}

	@Override
	public String getUsername() {
		return username;
	}

	@Override
	public String getPassword() {
		return password;
	}

	public String getNickName() {
		return nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public List<String> getRoles() {
		return roles;
	}

	@Override
	public Collection<? extends GrantedAuthority> getAuthorities() {
		return authorities;
	}

	/**
	 * A false value makes Spring Security's standard account checks reject the user.
	 */
	@Override
	public boolean isEnabled() {
		return enabled;
	}
}
