/*
 * Reports a Facebook share. shareSuccess finishes the activity and runs the task. getData builds a
 * brace-delimited record with user, server and locale values, a fixed page index, an empty e-mail
 * and isTwitter false. The record is then AES-encrypted and URL-encoded.
 */
package ixrelio.task;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import ixrelio.common.AesUtility;
import ixrelio.common.FBCommOption;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;
import ixrelio.common.UserInfo;
import ixrelio.wrapper.FBWrapper;
import ixrelio.wrapper.LocaleHelper;

public class WebTaskFBCommUpdateShare extends WebTaskFBCommBase {

	public WebTaskFBCommUpdateShare(Activity activity) {
		super(activity, FBCommOption.SHARE);
	}

	@Override
	String getData() {
		GtLog.i("Gtv3", "WebTaskFBCommUpdateShare getData");

		int sid = UserInfo.getServerId();
		String uid = UserInfo.getUserId();
		String rid = UserInfo.getRoleId();
		boolean isLikeFB = FBWrapper.isLikedFans();
		String email = "";
		String language = LocaleHelper.getLanguage();
		// Fixed at 1 and sent unquoted as pageIndex:1, whereas the open task quotes its index.
		int pageIndex = 1;
		AesUtility aesUtil = new AesUtility(GtSetting.get(Opt.AES_KEY), GtSetting.get(Opt.AES_IV));
		String encodeResult = "";
		// a role id with multi-byte characters is sent as an empty string
		if (rid == null || rid.getBytes().length != rid.length()) {
			GtLog.e("Gtv3", "WebTaskFBCommOpen: rid is null or getBytes length != length");
			rid = "";
		}
		String result = String.format(Locale.US,
				"{sid:%d, uid:\"%s\", rid:\"%s\", isLike:%b, isTwitter:%b, email:\"%s\", language:\"%s\", platform:\"%s\", pageIndex:%d}",
				sid, uid, rid, isLikeFB,false, email, language, "Android", pageIndex);
		try {
			encodeResult = aesUtil.encrypt(result);
			// If UTF-8 encoding fails, an empty string is returned as the data.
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
