/*
 * Attempts a silent Google games sign-in from a short-lived activity. start launches it, and
 * onCreate asks the sign-in client for a silent sign-in with the default games options. The
 * listener logs the account id or the failure and finishes either way. stop signs that client out
 * using Gtv3's main activity.
 */
package ixrelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import ixrelio.Gtv3;
import ixrelio.common.AppStatusManager;
import ixrelio.common.GtLog;

public class GoogleGameActivity extends Activity {

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, GoogleGameActivity.class));
	}

	public static void stop() {
		GoogleSignIn.getClient(Gtv3.getMainActivity(), GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishes at once if the SDK is not initialized in this process, so no sign-in is
		// attempted.
		if (!AppStatusManager.getInstance().isInitialized()) {
			finish();
			return;
		}
		GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).silentSignIn()
				.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
					@Override
					public void onComplete(Task<GoogleSignInAccount> task) {
						if (task.isSuccessful()) {
							GtLog.i("Gtv3", "Google games sign in: " + task.getResult().getId());
						} else {
							GtLog.e("Gtv3", "Google games sign in fail");
						}
						// Finishing inside the listener keeps the activity open until the silent
						// sign-in completes, whether it succeeds or not.
						finish();
					}
				});
	}
}
