/* Stand-in for Google sign-in for games: the called members only. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public class GoogleSignIn {
	public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
		return new GoogleSignInClient();
	}
}
