/*
 * Asks the server whether this game code and build version should run in test mode. The JSON
 * answer's test flag is applied through Gtv3.setTestMode and then passed to the callback's
 * success. A missing flag or a failed request reports SERVER_ERROR instead.
 */
package ixrelio.task;

import org.json.JSONObject;

import ixrelio.GtCallback;
import ixrelio.Gtv3;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;

public class ApiTaskCheckEnv extends ApiTask {
	private int buildVersion;
	private String gameCode;
	private GtCallback.setBuildVersionEnd callback;
	private boolean reverseProxy;

	public ApiTaskCheckEnv(int buildVersion, String gameCode, GtCallback.setBuildVersionEnd callback, boolean reverseProxy) {
		this.buildVersion = buildVersion;
		this.gameCode = gameCode;
		this.callback = callback;
		this.reverseProxy = reverseProxy;
	}

	@Override
	protected String getPostData() {
		// For example, gamecode G, version 12 and reverseProxy false give
		// gamecode=G&version=12&reverseProxy=false.
		return "gamecode=" + gameCode + "&version=" + buildVersion + "&reverseProxy=" + reverseProxy;
	}

	@Override
	protected String getURL() {
		return GtSetting.get(Opt.URL_CHECK_ENV);
	}

	@Override
	protected void onResponse(String responseStr) {
		GtLog.d("Gtv3", "ApiTaskCheckEnv onResponse: " + responseStr);
		boolean test;
		try {
			// The empty body from a failed connection fails to parse here and is reported as
			// SERVER_ERROR.
			test = new JSONObject(responseStr).getBoolean("test");
		} catch (Exception e) {
			GtLog.e("Gtv3", "ApiTaskCheckEnv error: " + e.getMessage());
			callback.error(GtCallback.Error.SERVER_ERROR);
			return;
		}
		Gtv3.setTestMode(test);
		callback.success(test);
	}
}
