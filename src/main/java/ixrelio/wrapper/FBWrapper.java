/*
 * Runs Facebook login, game requests and link sharing for a community task, reporting each success
 * to the task's hooks. One static CallbackManager serves all three flows, so activity results must
 * be passed to the one from getCallbackManager. Two static flags record the page's "like" and
 * "twitterLike" answers for the rest of the process.
 */
package ixrelio.wrapper;

import android.app.Activity;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

import ixrelio.activity.HelperActivity;
import ixrelio.common.GtLog;
import ixrelio.common.UserInfo;
import ixrelio.task.WebTaskFBCommBase;
import ixrelio.task.WebViewTaskContainer;

public class FBWrapper {
	public enum Mode {
		GAME
	}

	/**
	 * GAME is the only mode, and the mode is only set and logged here.
	 */
	private static Mode loginMode = Mode.GAME;
	private static boolean likedFans;
	private static boolean twitterLikedFans;
	private static final CallbackManager callbackManager = CallbackManager.Factory.create();

	public static CallbackManager getCallbackManager() {
		return callbackManager;
	}

	public static void setLoginMode(Mode mode) {
		loginMode = mode;
	}

	public static void switch2Game(Activity activity) {
		setLoginMode(Mode.GAME);
		GtLog.i("Gtv3", "FBWrapper login mode: " + loginMode);
	}

	public static boolean isLikedFans() {
		return likedFans;
	}

	public static void setLikedFans(boolean liked) {
		likedFans = liked;
	}

	public static boolean isTwitterLikedFans() {
		return twitterLikedFans;
	}

	public static void setTwitterLikedFans(boolean liked) {
		twitterLikedFans = liked;
	}

	/**
	 * With a current token the task goes on at once; else Facebook login runs in HelperActivity.
	 */
	public static void login2Game(Activity activity, WebTaskFBCommBase task) {
		AccessToken token = AccessToken.getCurrentAccessToken();
		if (token != null) {
			task.loginSuccess(token);
		} else {
			// Registered before the start, so the key passed to HelperActivity names a stored
			// task.
			WebViewTaskContainer.put(task.getKey(), task);
			HelperActivity.start(activity, HelperActivity.HelpAction.FB_LOGIN, task.getKey());
		}
	}

	public static void login(final Activity activity, final WebTaskFBCommBase task) {
		// The callback is registered before logInWithReadPermissions starts the flow, so the
		// result has a receiver. On success the activity is finished first, and the token then
		// goes to the task.
		LoginManager.getInstance().registerCallback(getCallbackManager(), new EndCallback<LoginResult>(activity) {
			@Override
			public void onSuccess(LoginResult result) {
				activity.finish();
				task.loginSuccess(result.getAccessToken());
			}
		});
		LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
	}

	public static void invite(Activity activity, final WebTaskFBCommBase task) {
		GameRequestDialog dialog = new GameRequestDialog(activity);
		// On success the recipient list reaches the task. Cancel and error finish the activity
		// through EndCallback, but success leaves it open.
		dialog.registerCallback(getCallbackManager(), new EndCallback<GameRequestDialog.Result>(activity) {
			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				task.inviteSuccess(result.getRequestRecipients());
			}
		});
		dialog.show(new GameRequestContent.Builder().setMessage(UserInfo.getShareMsg()).build());
	}

	public static void share(Activity activity, final WebTaskFBCommBase task) {
		ShareDialog dialog = new ShareDialog(activity);
		dialog.registerCallback(getCallbackManager(), new EndCallback<Sharer.Result>(activity) {
			@Override
			public void onSuccess(Sharer.Result result) {
				task.shareSuccess();
			}
		});
		// The shared link is the store page of the app's own package, quoted with the share
		// message from UserInfo.
		dialog.show(new ShareLinkContent.Builder()
				.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()))
				.setQuote(UserInfo.getShareMsg())
				.build());
	}

	/**
	 * Shared cancel and error handling: both finish the given activity, and error logs the message
	 * first. Each flow therefore writes only onSuccess.
	 */
	private abstract static class EndCallback<T> implements FacebookCallback<T> {
		private final Activity activity;

		EndCallback(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel() {
			activity.finish();
		}

		@Override
		public void onError(FacebookException error) {
			GtLog.e("Gtv3", "FBWrapper error: " + error.getMessage());
			activity.finish();
		}
	}
}
