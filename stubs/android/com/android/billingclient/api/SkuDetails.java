/* Stand-in for Google Play Billing 1.x: the called members only. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product of the store, read from its JSON as Play sends it.
 */
public class SkuDetails {
	private final JSONObject json;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		json = new JSONObject(jsonSkuDetails);
	}

	public String getSku() {
		return json.optString("productId");
	}

	public String getType() {
		return json.optString("type");
	}

	public String getPrice() {
		return json.optString("price");
	}

	public String getPriceCurrencyCode() {
		return json.optString("price_currency_code");
	}

	public String getDescription() {
		return json.optString("description");
	}
}
