/*
 * Opens the Facebook community page at a given page index. The constructor writes the server id
 * into the shared UserInfo. loginSuccess switches Facebook to game mode, keeps the token and calls
 * execute. execute first fetches the user's e-mail through the Graph API when none is stored, then
 * runs the base task. getData builds a brace-delimited record from user, server and locale values,
 * then AES-encrypts and URL-encodes it.
 */
package ixrelio.task;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONObject;

import ixrelio.common.AesUtility;
import ixrelio.common.FBCommOption;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;
import ixrelio.common.UserInfo;
import ixrelio.wrapper.FBWrapper;
import ixrelio.wrapper.LocaleHelper;

public class WebTaskFBCommOpen extends WebTaskFBCommBase {
	private AccessToken fbToken;
	private int pageIndex;

	public WebTaskFBCommOpen(Activity activity, int serverId, int pageIndex) {
		super(activity, FBCommOption.FANS_COUNT);
		// The server id is stored globally rather than in a field, so getData reads it back from
		// UserInfo, and other code sees the change too.
		UserInfo.setServerId(serverId);
		this.pageIndex = pageIndex;
	}

	@Override
	String getData() {
		GtLog.i("Gtv3", "WebTaskFBCommOpen getData");

		int sid = UserInfo.getServerId();
		String uid = UserInfo.getUserId();
		String rid = UserInfo.getRoleId();
		boolean isLikeFB = FBWrapper.isLikedFans();
		String email = UserInfo.getUserEmail();

		String language = LocaleHelper.getLanguage();
		AesUtility aesUtil = new AesUtility(
				GtSetting.get(Opt.AES_KEY), GtSetting.get(Opt.AES_IV));
		String encodeResult = "";
		// values with multi-byte characters are sent as empty strings
		if (rid == null || rid.getBytes().length != rid.length()) {
			GtLog.e("Gtv3", "WebTaskFBCommOpen: rid is null or getBytes length != length");
			rid = "";
		}
		if (email == null || email.getBytes().length != email.length()){
			GtLog.e("Gtv3", "WebTaskFBCommOpen: email is null or getBytes length != length");
			email = "";
		}
		// pageIndex is quoted here, so 2 is sent as pageIndex:"2". isTwitter is always false. Keys
		// are unquoted, so the text is not strict JSON.
		String result = String.format(Locale.US,
				"{sid:%d, uid:\"%s\", rid:\"%s\", isLike:%b, isTwitter:%b, email:\"%s\", language:\"%s\", platform:\"%s\", pageIndex:\"%s\"}",
				sid, uid, rid, isLikeFB, false, email, language, "Android", pageIndex);
		try {
			encodeResult = aesUtil.encrypt(result);
			// URL-encoding lets the encrypted text travel as a form or query value; if it fails,
			// an empty string is returned.
			encodeResult = URLEncoder.encode(encodeResult, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			encodeResult = "";
		}
		return encodeResult;
	}

	@Override
	public void loginSuccess(AccessToken fbToken) {
		FBWrapper.setLoginMode(FBWrapper.Mode.GAME);
		this.fbToken = fbToken;
		execute();
	}

	@Override
	public void execute() {
		// A stored empty e-mail sends a Graph request using the fbToken kept by loginSuccess;
		// otherwise the task runs at once.
		if (UserInfo.getUserEmail().length() == 0) {
			getFBEmail();
		} else {
			passExecute();
		}
	}

	/**
	 * Calls the base execute directly, skipping this class's e-mail check, so the Graph callback
	 * cannot loop back into getFBEmail.
	 */
	private void passExecute() {
		super.execute();
	}

	// Requests the e-mail of the Facebook user before running the task
	private void getFBEmail() {
		GraphRequest.GraphJSONObjectCallback requestCallback = new GraphRequest.GraphJSONObjectCallback(){
			@Override
			public void onCompleted(JSONObject object, GraphResponse response) {
				// Every outcome, including a null result or any exception, ends in passExecute, so
				// the task still runs without an e-mail. A reply without an email field stores an
				// empty string.
				try {
					if (object == null) {
						passExecute();
					} else {
						String email = object.optString("email");
						UserInfo.setUserEmail(email);
						GtLog.i("Gtv3", "WebTaskFBCommOpen getFBEmail success");
						passExecute();
					}
				} catch (Exception e) {
					passExecute();
				}
			} 
		};
		GraphRequest request = GraphRequest.newMeRequest(fbToken,
				requestCallback);
		// Only the email field is requested. executeAsync returns at once, so the task starts
		// later, from the callback.
		Bundle parameters = new Bundle();
		parameters.putString("fields", "email");
		request.setParameters(parameters);
		request.executeAsync();
	}
}
