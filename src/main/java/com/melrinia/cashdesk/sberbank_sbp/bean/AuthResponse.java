package com.melrinia.cashdesk.sberbank_sbp.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the token call: a bearer token for one scope and how long it lives.
 */
public class AuthResponse {

	@SerializedName("access_token")
	private String accessToken;
	@SerializedName("expires_in")
	private Long expiresIn;
	@SerializedName("scope")
	private String scope;

	public String getAccessToken() {
		return accessToken;
	}

	public Long getExpiresIn() {
		return expiresIn;
	}

	public String getScope() {
		return scope;
	}
}
