/* Stand-in for the Facebook SDK: the called members only. */
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

/**
 * Login succeeds at once with a token and user id made once per process.
 */
public class LoginManager {
	private static final LoginManager instance = new LoginManager();
	private static final AccessToken token = new AccessToken(UUID.randomUUID().toString());
	private FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		AccessToken.setCurrentAccessToken(token);
		callback.onSuccess(new LoginResult(token));
	}
}
