/*
 * Reports a Twitter share. shareSuccess finishes the activity and runs the task. getData builds a
 * brace-delimited record with user, server and locale values, a fixed page index and an empty
 * e-mail. The record is then AES-encrypted and URL-encoded.
 */
package ixrelio.task;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import ixrelio.common.AesUtility;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;
import ixrelio.common.TwitterCommOption;
import ixrelio.common.UserInfo;
import ixrelio.wrapper.FBWrapper;
import ixrelio.wrapper.LocaleHelper;

public class WebTaskTwitterCommUpdateShare extends WebTaskTwitterCommBase {

	public WebTaskTwitterCommUpdateShare(Activity activity) {
		super(activity, TwitterCommOption.TWITTER);
	}

	@Override
	String getData() {
		GtLog.i("Gtv3", "WebTaskTwitterCommUpdateShare getData");

		int sid = UserInfo.getServerId();
		String uid = UserInfo.getUserId();
		String rid = UserInfo.getRoleId();
		// Sent as isTwitter, while isLike is always false.
		boolean isLikeTwitter = FBWrapper.isTwitterLikedFans();
		String email = "";
		String language = LocaleHelper.getLanguage();
		// Fixed at 3 and sent unquoted, so the record carries pageIndex:3.
		int pageIndex = 3;
		AesUtility aesUtil = new AesUtility(GtSetting.get(Opt.AES_KEY), GtSetting.get(Opt.AES_IV));
		String encodeResult = "";
		// a role id with multi-byte characters is sent as an empty string
		if (rid == null || rid.getBytes().length != rid.length()) {
			GtLog.e("Gtv3", "WebTaskFBCommOpen: rid is null or getBytes length != length");
			rid = "";
		}
		// Argument order matters here: false fills isLike and isLikeTwitter fills isTwitter, the
		// reverse of the Facebook share.
		String result = String.format(Locale.US,
				"{sid:%d, uid:\"%s\", rid:\"%s\", isLike:%b, isTwitter:%b, email:\"%s\", language:\"%s\", platform:\"%s\", pageIndex:%d}",
				sid, uid, rid, false, isLikeTwitter, email, language, "Android", pageIndex);
		try {
			encodeResult = aesUtil.encrypt(result);
			// If UTF-8 encoding fails, the method returns an empty string.
			encodeResult = URLEncoder.encode(encodeResult, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			encodeResult = "";
		}
		return encodeResult;
	}

	@Override
	public void shareSuccess() {
		activity.finish();
		execute();
	}

}
