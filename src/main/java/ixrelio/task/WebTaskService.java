/*
 * Opens the customer-service page under the key "service" for a given server id; the page's answer
 * is only logged.
 */
package ixrelio.task;

import android.app.Activity;
import android.os.Bundle;

import java.util.Locale;

import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;
import ixrelio.common.UserInfo;
import ixrelio.wrapper.LocaleHelper;

public class WebTaskService extends WebViewTask {
	private int serverId;

	public WebTaskService(Activity activity, int serverId) {
		super(activity, "service");
		this.serverId = serverId;
	}

	@Override
	String getURL() {
		return GtSetting.get(Opt.URL_SERVICE);
	}

	@Override
	String getData() {
		// sid comes from the constructor, not UserInfo, so the caller picks the server. Locale.US
		// keeps it in ASCII digits, as in sid:5 in the tests.
		String result = String.format(Locale.US,
				"{sid:%d, uid:\"%s\", rid:\"%s\", language:\"%s\", platform:\"%s\"}",
				serverId, UserInfo.getUserId(), UserInfo.getRoleId(), LocaleHelper.getLanguage(), "Android");
		return encode(result);
	}

	@Override
	public void onResponse(Bundle data) {
		GtLog.d("Gtv3", "WebTaskService onResponse: " + data);
	}
}
