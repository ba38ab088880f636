/* Stand-in for the Facebook SDK: the called members only. */
package com.facebook;

public class AccessToken {
	private static AccessToken current;
	private final String token;

	public AccessToken(String token) {
		this.token = token;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		current = accessToken;
	}

	@Override
	public String toString() {
		return token;
	}
}
