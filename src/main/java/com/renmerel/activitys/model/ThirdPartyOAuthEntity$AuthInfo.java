/*
 * Holds one third-party login result: a user id, an access token and the token's expiry, annotated
 * with the keys user_id, access_token and expires_in.
 */
package com.renmerel.activitys.model;

import com.google.a.a.c_2;

public class ThirdPartyOAuthEntity$AuthInfo {
	@c_2(a = "user_id")
	private String userId;
	@c_2(a = "access_token")
	private String accessToken;
	@c_2(a = "expires_in")
	private long expire;

	/**
	 * There is no no-argument constructor, so code creates instances with all three values
	 * supplied; setters can change them afterwards.
	 */
	public ThirdPartyOAuthEntity$AuthInfo(final String userId, final String accessToken, final long expire) {
		this.userId = userId;
		this.accessToken = accessToken;
		this.expire = expire;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getExpire() {
		return expire;
	}

	public String getUserId() {
		return userId;
	}

	public void setAccessToken(final String accessToken) {
		this.accessToken = accessToken;
	}

	public void setExpire(final long expire) {
		this.expire = expire;
	}

	public void setUserId(final String userId) {
		this.userId = userId;
	}
}
