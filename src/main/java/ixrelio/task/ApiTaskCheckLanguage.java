/*
 * Sends the game code and a language to the server, then passes the language the server answers
 * with to the callback. A failed request, or an answer without language, is only logged, and the
 * callback is not called.
 */
package ixrelio.task;

import android.app.Activity;

import org.json.JSONObject;

import java.net.URLEncoder;

import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;
import ixrelio.inf.StringCallback;

public class ApiTaskCheckLanguage extends ApiTask {
	private String language;
	private StringCallback callback;

	public ApiTaskCheckLanguage(Activity activity, String language, StringCallback callback) {
		this.language = language;
		this.callback = callback;
	}

	@Override
	protected String getPostData() {
		// String.valueOf turns a null language into the text "null". The value is then
		// URL-encoded, so zh-TW stays zh-TW and a space becomes +.
		return "gamecode=" + GtSetting.get(Opt.GAME_CODE) + "&language=" + URLEncoder.encode(String.valueOf(language));
	}

	@Override
	protected String getURL() {
		return GtSetting.get(Opt.URL_CHECK_LANGUAGE);
	}

	@Override
	protected void onResponse(String responseStr) {
		GtLog.d("Gtv3", "ApiTaskCheckLanguage onResponse: " + responseStr);
		String gotLang;
		try {
			gotLang = new JSONObject(responseStr).getString("language");
		} catch (Exception e) {
			GtLog.e("Gtv3", "ApiTaskCheckLanguage error: " + e.getMessage());
			return;
		}
		callback.onCall(gotLang);
	}
}
