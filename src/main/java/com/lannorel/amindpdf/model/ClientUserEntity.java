/*
 * Bundles a signed-in user's profile, token, token expiry, login type and membership into one
 * Serializable object built by Gson. The JSON key user fills the userInfo field, which is exposed
 * as getClientUser and setClientUser. Fields without an annotation match keys by their own names
 * under default Gson settings.
 */
package com.lannorel.amindpdf.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClientUserEntity implements Serializable {
	@SerializedName("user")
	private UserInfoEntity userInfo;
	private String token;
	/**
	 * Kept as a primitive long, so a missing JSON key leaves 0 rather than null.
	 */
	private long token_expire;
	private int loginType;


	@SerializedName("memberInfo")
	private MemberInfo memberInfo;

	public UserInfoEntity getClientUser() {
		return userInfo;
	}

	public int getLoginType() {
		return loginType;
	}


	public MemberInfo getMemberInfo() {
		return memberInfo;
	}

	public String getToken() {
		return token;
	}

	public long getToken_expire() {
		return token_expire;
	}

	public void setClientUser(UserInfoEntity userInfo) {
		this.userInfo = userInfo;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}


	public void setMemberInfo(MemberInfo memberInfo) {
		this.memberInfo = memberInfo;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setToken_expire(long token_expire) {
		this.token_expire = token_expire;
	}

	@Override
	public String toString() {
		return "ClientUserEntity{" +
				"token='" + token + '\'' +
				", userInfo=" + userInfo +
				", loginType=" + loginType +
				", token_expire=" + token_expire +
				", memberInfo=" + memberInfo +
				'}';
	}
}
