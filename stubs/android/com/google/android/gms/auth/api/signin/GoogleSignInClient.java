/* Stand-in for Google sign-in for games: the called members only. */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

/**
 * Sign-in succeeds at once with an account made once per process; signedIn tells the state.
 */
public class GoogleSignInClient {
	private static final GoogleSignInAccount account = new GoogleSignInAccount(UUID.randomUUID().toString());
	public static boolean signedIn;

	public Task<GoogleSignInAccount> silentSignIn() {
		signedIn = true;
		return new Task<>(account);
	}

	public Task<Void> signOut() {
		signedIn = false;
		return new Task<>(null);
	}
}
