/*
 * Runs a single in-app purchase. The constructor marks billing as working, connects the Play
 * billing client and launches the flow for the trace's product name. The result arrives in
 * onPurchasesUpdated, and verify posts the first purchase to the pay-verify URL. A server result
 * of 0 leads to consume, and consume's outcome, like every earlier failure, reaches end. end
 * closes the client, clears the working flag and Gtv3.startGooglePurchase, and reports to
 * Gtv3.googleBillingCallback.
 */
package ixrelio.billingmodule.billing;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.List;

import ixrelio.GtCallback;
import ixrelio.Gtv3;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;
import ixrelio.common.OrderTrace;
import ixrelio.task.ApiTask;

/**
 * Runs one Google purchase for an order the server created: the purchase is verified by the
 * server, then consumed, and the end is told to Gtv3.googleBillingCallback.
 */
public class BillingManager implements PurchasesUpdatedListener {
	/**
	 * True from construction until end runs. It is static, so it reflects the most recent manager.
	 */
	public static boolean BillingManagerWorking;
	/**
	 * Set when the server rejects a verification or its answer can't be read. Nothing in this
	 * class clears it.
	 */
	public static boolean BillingServerError;
	private final BillingClient billingClient;
	/**
	 * Order whose product name is bought and whose id, set earlier by ApiTaskPayInfo, goes to the
	 * server and to the success callback.
	 */
	private final OrderTrace trace;

	public BillingManager(final Activity activity, final OrderTrace trace) {
		BillingManagerWorking = true;
		this.trace = trace;
		billingClient = BillingClient.newBuilder(activity).setListener(this).build();
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponseCode) {
				// A failed setup ends the order before any purchase flow starts.
				if (billingResponseCode != BillingClient.BillingResponse.OK) {
					end(GtCallback.Error.BILLING_FAIL);
					return;
				}
				BillingFlowParams params = BillingFlowParams.newBuilder()
						.setSku(trace.getProductName()).setType(BillingClient.SkuType.INAPP).build();
				int responseCode = billingClient.launchBillingFlow(activity, params);
				// Only a failed launch ends here. A successful launch reports its outcome later
				// through onPurchasesUpdated.
				if (responseCode != BillingClient.BillingResponse.OK) {
					end(GtCallback.Error.BILLING_FAIL);
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				// Only logged; no reconnect is tried and end is not called here.
				GtLog.e("Gtv3", "BillingManager billing service disconnected");
			}
		});
	}

	@Override
	public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
		if (responseCode == BillingClient.BillingResponse.OK && purchases != null && !purchases.isEmpty()) {
			// Only the first purchase is verified, since the flow was launched for one product.
			verify(purchases.get(0));
		} else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
			end(GtCallback.Error.USER_CANCELED);
		} else {
			end(GtCallback.Error.BILLING_FAIL);
		}
	}

	private void verify(final Purchase purchase) {
		new ApiTask() {
			@Override
			protected String getPostData() {
				// Each field is URL-encoded so that JSON and Base64 characters such as { or +
				// survive the form body.
				return "orderId=" + URLEncoder.encode(trace.getOrderId())
						+ "&purchase=" + URLEncoder.encode(purchase.getOriginalJson())
						+ "&signature=" + URLEncoder.encode(purchase.getSignature());
			}

			@Override
			protected String getURL() {
				return GtSetting.get(Opt.URL_PAY_VERIFY);
			}

			@Override
			protected void onResponse(String responseStr) {
				GtLog.d("Gtv3", "BillingManager payVerify: " + responseStr);
				int result;
				try {
					// A body that cannot be parsed or has no result, such as the "" from a failed
					// connection, becomes -1 and is treated as a server error.
					result = new JSONObject(responseStr).getInt("result");
				} catch (JSONException e) {
					result = -1;
				}
				if (result == 0) {
					consume(purchase);
				} else {
					BillingServerError = true;
					end(GtCallback.Error.SERVER_ERROR);
				}
			}
		}.executeOnExecutor(Gtv3.Cached_Thread_Pool);
	}

	private void consume(Purchase purchase) {
		billingClient.consumeAsync(purchase.getPurchaseToken(), new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(int responseCode, String purchaseToken) {
				// Consuming lets the same product be bought again. Only an OK consume reports the
				// order as paid.
				end(responseCode == BillingClient.BillingResponse.OK ? null : GtCallback.Error.BILLING_FAIL);
			}
		});
	}

	/**
	 * error null is a paid order.
	 */
	private void end(GtCallback.Error error) {
		// Releases the billing client and clears both purchase flags before calling back, so the
		// callback sees billing as idle.
		billingClient.endConnection();
		BillingManagerWorking = false;
		Gtv3.startGooglePurchase = false;
		if (error == null) {
			Gtv3.googleBillingCallback.success(trace.getOrderId());
		} else {
			Gtv3.googleBillingCallback.error(error);
		}
	}
}
