/*
 * Handles the reply of a web-view login task. onResponse reads the result from the bundle and
 * treats a trimmed "0" as success. On success it stores the user id, reports analytics, starts the
 * update check and Google game login, clears the running flag and passes the user id and token to
 * the login callback. Anything else goes through forceFail.
 */
package ixrelio.task;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import ixrelio.GtCallback;
import ixrelio.Gtv3;
import ixrelio.analytics.GtAnalytics;
import ixrelio.common.GtLog;
import ixrelio.common.TextId;
import ixrelio.common.UserInfo;
import ixrelio.ui.UIUtility;
import ixrelio.wrapper.FBWrapper;
import ixrelio.wrapper.UpdateWrapper;

public abstract class WebTaskLoginBase extends WebViewTask {

	WebTaskLoginBase(Activity activity, String key) {
		super(activity, key);
	}

	@Override
	public void onResponse(Bundle data) {
		// Facebook is switched back to game mode on every response. A missing result fails the login.
		FBWrapper.switch2Game(activity);
		String result = data.getString("result");
		if (result == null) {
			GtLog.d("Gtv3", "Task Login onResponse: result is null");
			forceFail(GtCallback.Error.SERVER_ERROR, TextId.login_fail);
		} else if (result.trim().equalsIgnoreCase("0")) {
			Log.i("Gtv3", "set loginSuccess = true");
			Gtv3.loginSuccess = true;
			String userId = data.getString("userId");
			String access_token = data.getString("token");

			UserInfo.setUserId(userId);
			GtAnalytics.loginGTComplete(userId);

			UpdateWrapper.autoCheck(activity);
			Gtv3.startGoogleGameLogin();
			Gtv3.runningLogin = false;

			Gtv3.loginCallback.success(userId, access_token);
		} else {
			forceFail(GtCallback.Error.SERVER_ERROR, TextId.login_fail);
		}
	}

	/**
	 * Removes this task from the container by its key, shows an error dialog with the given text
	 * id, clears the running flag and reports the error to the login callback.
	 */
	public void forceFail(GtCallback.Error errorEnum, String errorId) {
		WebViewTaskContainer.takeOut(getKey());

		UIUtility.showConfirmDali18n(activity,
				TextId.error_title, errorId, null);
		Gtv3.runningLogin = false;
		Gtv3.loginCallback.error(errorEnum);
	}
}
