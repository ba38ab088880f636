/* Stand-in for Google Play Billing 1.x: the called members only. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
	void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponseCode);

	void onBillingServiceDisconnected();
}
