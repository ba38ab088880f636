/*
 * Opens the billing page in HelperActivity under the key "apkBilling". It posts an encrypted
 * record of the game code, the user's server, user and role ids, the product, payload, custom
 * order, language and platform. The page's answer settles Gtv3.apkBillingCallback.
 */
package ixrelio.task;

import android.app.Activity;
import android.os.Bundle;

import java.util.Locale;

import ixrelio.GtCallback;
import ixrelio.Gtv3;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;
import ixrelio.common.UserInfo;
import ixrelio.wrapper.LocaleHelper;

public class WebTaskAPKBilling extends WebViewTask {
	private int productid;
	private String productName;
	private String payload;
	private String customOrder;

	public WebTaskAPKBilling(Activity activity, int productid, String productName, String payload, String customOrder) {
		super(activity, "apkBilling");
		this.productid = productid;
		this.productName = productName;
		this.payload = payload;
		this.customOrder = customOrder;
	}

	@Override
	String getURL() {
		return GtSetting.get(Opt.URL_APK_BILLING);
	}

	@Override
	String getData() {
		// Locale.US keeps %d in ASCII digits. Under a default locale such as Persian, which the
		// tests set, productid:5 could otherwise be printed with other digit glyphs.
		String result = String.format(Locale.US,
				"{gamecode:\"%s\", sid:%d, uid:\"%s\", rid:\"%s\", productid:%d, productName:\"%s\", payload:\"%s\", customOrder:\"%s\", language:\"%s\", platform:\"%s\"}",
				GtSetting.get(Opt.GAME_CODE), UserInfo.getServerId(), UserInfo.getUserId(), UserInfo.getRoleId(),
				productid, productName, payload, customOrder, LocaleHelper.getLanguage(), "Android");
		return encode(result);
	}

	@Override
	public void onResponse(Bundle data) {
		String result = data.getString("result");
		GtLog.d("Gtv3", "WebTaskAPKBilling onResponse: " + result);
		// Only the exact string "0" counts as success and passes orderId. Any other result,
		// including a missing one, becomes BILLING_FAIL.
		if ("0".equals(result)) {
			Gtv3.apkBillingCallback.success(data.getString("orderId"));
		} else {
			Gtv3.apkBillingCallback.error(GtCallback.Error.BILLING_FAIL);
		}
	}
}
