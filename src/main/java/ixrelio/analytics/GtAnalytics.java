/*
 * Sends game events to AppsFlyer, each tagged with the user, server and role ids from UserInfo
 * plus pairs specific to the event. customevent instead runs ApiTaskAnaGtCustomEvent on the shared
 * thread pool. loginGTComplete also sets the AppsFlyer customer user id before its event.
 */
package ixrelio.analytics;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import ixrelio.Gtv3;
import ixrelio.common.UserInfo;
import ixrelio.task.ApiTaskAnaGtCustomEvent;

public class GtAnalytics {

	/**
	 * values are read as name, value pairs, so ("level", 5) adds level=5 to the map. Callers must
	 * pass an even count with a String at each even index.
	 */
	private static void track(String event, Object... values) {
		Map<String, Object> data = new HashMap<>();
		data.put("uid", UserInfo.getUserId());
		data.put("sid", UserInfo.getServerId());
		data.put("rid", UserInfo.getRoleId());
		for (int i = 0; i < values.length; i += 2) {
			// A pair name of uid, sid or rid would overwrite the common value put above.
			data.put((String) values[i], values[i + 1]);
		}
		AppsFlyerLib.getInstance().trackEvent(Gtv3.getMainActivity(), event, data);
	}

	public static void loginGTComplete(String userId) {
		AppsFlyerLib.getInstance().setCustomerUserId(userId);
		track("login_gt_complete");
	}

	public static void loginWithServerId(String roleId, int serverId) {
		track("login_server", "roleId", roleId, "serverId", serverId);
	}

	public static void getMoney(String currencyName, int currencyAmount, String reason, String callbackssr) {
		track("get_money", "currencyName", currencyName, "currencyAmount", currencyAmount, "reason", reason, "ssr", callbackssr);
	}

	public static void buyItem(String itemName, int itemCount, String reason, String callbackssr) {
		track("buy_item", "itemName", itemName, "itemCount", itemCount, "reason", reason, "ssr", callbackssr);
	}

	public static void gameProgress(AnalyticsDefine.ProgressionStatus status, String stageName, String score, String callbackssr) {
		// The status is sent by its enum name: Start, Complete or Fail.
		track("game_progress", "status", status.name(), "stageName", stageName, "score", score, "ssr", callbackssr);
	}

	public static void customevent(String eventName, int score) {
		new ApiTaskAnaGtCustomEvent(eventName, score).executeOnExecutor(Gtv3.Cached_Thread_Pool);
	}

	public static void createRole() {
		track("create_role");
	}

	public static void achievedLevel(int level) {
		track("achieved_level", "level", level);
	}

	public static void completedTutorial(String tutorial, boolean first) {
		track("completed_tutorial", "tutorial", tutorial, "first", first);
	}

	public static void onAppResume() {
		track("app_resume");
	}
}
