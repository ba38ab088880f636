/*
 * Reports the Facebook invites that were sent. inviteSuccess keeps the invited ids, finishes the
 * activity and runs the task. getData quotes and joins the ids into a list and places it in a
 * brace-delimited record with user, server and locale values. The record is then AES-encrypted and
 * URL-encoded. The e-mail is always sent empty.
 */
package ixrelio.task;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import ixrelio.common.AesUtility;
import ixrelio.common.FBCommOption;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;
import ixrelio.common.UserInfo;
import ixrelio.wrapper.FBWrapper;
import ixrelio.wrapper.LocaleHelper;

public class WebTaskFBCommUpdateInvite extends WebTaskFBCommBase {
	private List<String> inviteList;

	public WebTaskFBCommUpdateInvite(Activity activity) {
		super(activity, FBCommOption.INVITE);
	}

	@Override
	String getData() {
		GtLog.i("Gtv3", "WebTaskFBCommUpdateInvite getData");

		String inviteIds = "";
		// inviteList is set only by inviteSuccess, which must run before getData. Ids a and b give
		// "a", "b"; an empty list gives inviteList:[].
		for (String id : inviteList) {
			if (inviteIds.length() == 0) {
				inviteIds = "\""+id+"\"";
			} else {
				inviteIds = inviteIds + ", \"" + id+"\"";
			}
		}
		int sid = UserInfo.getServerId();
		String uid = UserInfo.getUserId();
		String rid = UserInfo.getRoleId();
		boolean isLikeFB = FBWrapper.isLikedFans();
		String email = "";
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
		// Unlike the open and share tasks, this record has no isTwitter or pageIndex key.
		String result = String.format(Locale.US,
				"{sid:%d, uid:\"%s\", rid:\"%s\", isLike:%b, email:\"%s\", language:\"%s\", inviteList:[%s], platform:\"%s\"}",
				sid, uid, rid, isLikeFB, email, language, inviteIds, "Android");
		try {
			encodeResult = aesUtil.encrypt(result);
			encodeResult = URLEncoder.encode(encodeResult, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			encodeResult = "";
		}
		return encodeResult;
	}

	
	@Override
	public void inviteSuccess(List<String> inviteList) {
		this.inviteList = inviteList;
		// The activity is finished before the request runs, so execute must not depend on it being
		// visible.
		activity.finish();
		execute();
	}

}
