/* Stand-in for Google Play Billing 1.x: the called members only. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A store with no products and no payment: a purchase ends in USER_CANCELED unless a test calls
 * setNextPurchasePaid(true) first; addStoreProduct fills the product list.
 */
public class BillingClient {
	public @interface BillingResponse {
		int OK = 0;
		int USER_CANCELED = 1;
		int ERROR = 6;
	}

	public static final class SkuType {
		public static final String INAPP = "inapp";
	}

	private static final List<SkuDetails> storeProducts = new ArrayList<>();
	private static boolean nextPurchasePaid;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Context context;
	private final PurchasesUpdatedListener listener;
	private boolean ready;

	private BillingClient(Context context, PurchasesUpdatedListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public static void addStoreProduct(SkuDetails product) {
		storeProducts.add(product);
	}

	public static void setNextPurchasePaid(boolean paid) {
		nextPurchasePaid = paid;
	}

	public static Builder newBuilder(Context context) {
		return new Builder(context);
	}

	public boolean isReady() {
		return ready;
	}

	public void startConnection(final BillingClientStateListener stateListener) {
		// The client is ready at once, and setup always reports OK on the main looper, unlike Play
		// Billing, which binds to the Play Store service and can fail or disconnect.
		ready = true;
		main.post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
	}

	public void endConnection() {
		ready = false;
	}

	public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
		final List<SkuDetails> found = new ArrayList<>();
		for (SkuDetails product : storeProducts) {
			if (params.skus.contains(product.getSku()) && params.type.equals(product.getType())) {
				found.add(product);
			}
		}
		main.post(() -> responseListener.onSkuDetailsResponse(BillingResponse.OK, found));
	}

	public int launchBillingFlow(Activity activity, BillingFlowParams params) {
		final List<Purchase> purchases = new ArrayList<>();
		// No purchase screen is shown: the result follows the static flag, which clears after one
		// use. The purchase also carries an empty signature, where Play returns a signed purchase.
		if (nextPurchasePaid) {
			nextPurchasePaid = false;
			try {
				JSONObject json = new JSONObject().put("orderId", "GPA." + UUID.randomUUID())
						.put("packageName", context.getPackageName()).put("productId", params.sku)
						.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
						.put("purchaseToken", UUID.randomUUID().toString());
				purchases.add(new Purchase(json.toString(), ""));
			} catch (JSONException e) {
				return BillingResponse.ERROR;
			}
		}
		main.post(() -> listener.onPurchasesUpdated(purchases.isEmpty() ? BillingResponse.USER_CANCELED : BillingResponse.OK,
				purchases.isEmpty() ? null : purchases));
		return BillingResponse.OK;
	}

	public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
		main.post(() -> consumeListener.onConsumeResponse(BillingResponse.OK, purchaseToken));
	}

	public static final class Builder {
		private final Context context;
		private PurchasesUpdatedListener listener;

		private Builder(Context context) {
			this.context = context;
		}

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public BillingClient build() {
			return new BillingClient(context, listener);
		}
	}
}
