/*
 * Posts the game code and current language, stores the response's "texts" object through
 * i18n.save, then tells the language callback set in LocaleHelper which language is active.
 */
package ixrelio.task;

import android.app.Activity;

import org.json.JSONObject;

import ixrelio.Gtv3;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;
import ixrelio.common.i18n;
import ixrelio.wrapper.LocaleHelper;

public class ApiTaskResourceLanguage extends ApiTask {
	private Activity activity;

	public ApiTaskResourceLanguage(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String getPostData() {
		return "gamecode=" + GtSetting.get(Opt.GAME_CODE) + "&language=" + LocaleHelper.getLanguage();
	}

	@Override
	protected String getURL() {
		return GtSetting.get(Opt.URL_RESOURCE_LANGUAGE);
	}

	@Override
	protected void onResponse(String responseStr) {
		// A missing or bad "texts" object is logged and ends the handler, so neither the callback
		// nor initEnd runs.
		try {
			i18n.save(activity, new JSONObject(responseStr).getJSONObject("texts"));
		} catch (Exception e) {
			GtLog.e("Gtv3", "ApiTaskResourceLanguage error: " + e.getMessage());
			return;
		}
		LocaleHelper.getCallback().onCall(LocaleHelper.getLanguage());
		// initApp limits initEnd to the first successful fetch; later fetches only save texts and
		// call the callback.
		if (!Gtv3.initApp) {
			Gtv3.initApp = true;
			Gtv3.initEnd();
		}
	}
}
