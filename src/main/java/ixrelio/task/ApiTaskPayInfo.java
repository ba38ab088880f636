/*
 * Creates a server order for a purchase. It posts the game code, the user and server ids, and the
 * OrderTrace's product fields, then stores the returned orderId on the trace and starts a
 * BillingManager for it. If no orderId comes back, the Google purchase flag is cleared and
 * SERVER_ERROR goes to Gtv3.googleBillingCallback.
 */
package ixrelio.task;

import android.app.Activity;

import org.json.JSONObject;

import java.net.URLEncoder;

import ixrelio.GtCallback;
import ixrelio.Gtv3;
import ixrelio.billingmodule.billing.BillingManager;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;
import ixrelio.common.OrderTrace;
import ixrelio.common.UserInfo;

public class ApiTaskPayInfo extends ApiTask {
	private Activity activity;
	private OrderTrace trace;

	public ApiTaskPayInfo(Activity activity, OrderTrace trace) {
		this.activity = activity;
		this.trace = trace;
	}

	@Override
	protected String getPostData() {
		return "gamecode=" + GtSetting.get(Opt.GAME_CODE) + "&uid=" + UserInfo.getUserId()
				+ "&sid=" + UserInfo.getServerId() + "&productid=" + trace.getProductid()
				+ "&productName=" + URLEncoder.encode(trace.getProductName())
				+ "&payload=" + URLEncoder.encode(String.valueOf(trace.getPayload()));
	}

	@Override
	protected String getURL() {
		return GtSetting.get(Opt.URL_PAY_INFO);
	}

	@Override
	protected void onResponse(String responseStr) {
		GtLog.d("Gtv3", "ApiTaskPayInfo onResponse: " + responseStr);
		try {
			trace.setOrderId(new JSONObject(responseStr).getString("orderId"));
		} catch (Exception e) {
			GtLog.e("Gtv3", "ApiTaskPayInfo error: " + e.getMessage());
			// Clears the flag here because no BillingManager is created on this path, so its end
			// never runs.
			Gtv3.startGooglePurchase = false;
			Gtv3.googleBillingCallback.error(GtCallback.Error.SERVER_ERROR);
			return;
		}
		new BillingManager(activity, trace);
	}
}
