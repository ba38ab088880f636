/*
 * Opens the login page under the key "login". It posts the encrypted game code, GtSetting.advid,
 * AfUid and language; the answer is handled by its superclass.
 */
package ixrelio.task;

import android.app.Activity;

import java.util.Locale;

import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;
import ixrelio.wrapper.LocaleHelper;

public class WebTaskLogin extends WebTaskLoginBase {

	public WebTaskLogin(Activity activity) {
		super(activity, "login");
	}

	@Override
	String getURL() {
		return GtSetting.get(Opt.URL_LOGIN);
	}

	@Override
	String getData() {
		GtLog.i("Gtv3", "WebTaskLogin getData");
		// Every placeholder is %s, so the default locale used here does not change the text.
		String result = String.format(Locale.getDefault(),
				"{gamecode:\"%s\", advid:\"%s\", af:\"%s\", language:\"%s\", platform:\"%s\"}",
				GtSetting.get(Opt.GAME_CODE), GtSetting.advid, GtSetting.AfUid, LocaleHelper.getLanguage(), "Android");
		return encode(result);
	}
}
