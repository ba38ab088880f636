/*
 * Robolectric tests for both billing paths through Gtv3. One is the server's billing web page; the
 * other is Google Play Billing against fake billing classes and a stub server. Each callback is
 * recorded in Recorder as a short text.
 */
package ixrelio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

import ixrelio.activity.HelperActivity;
import ixrelio.billingmodule.billing.BillingManager;
import ixrelio.common.GtSetting;
import ixrelio.example.ExampleActivity;
import ixrelio.task.SdkTest;
import stubserver.StubServer;

public class BillingTest extends SdkTest {

	@Test
	public void gtBillingPage() throws Exception {
		ExampleActivity game = loginGame();
		Recorder recorder = new Recorder();
		// A Persian default locale checks that numbers in the page data stay ASCII, for example
		// productid:5.
		Locale.setDefault(new Locale("fa"));
		Gtv3.startGtBilling(5, "gem_100", "p", "c1", recorder);
		HelperActivity billingPage = open(HelperActivity.class);
		assertTrue(page("apkBilling").contains("productid:5, productName:\"gem_100\", payload:\"p\", customOrder:\"c1\""));
		// Result "0" becomes success with the order id, and the second purchase's result "1"
		// becomes BILLING_FAIL, giving the two events in this order.
		answerPage(billingPage, "{\"result\":\"0\",\"orderId\":\"A1\"}");
		Gtv3.startGtBilling(5, "gem_100", "p", "c2", recorder);
		answerPage(open(HelperActivity.class), "{\"result\":\"1\"}");
		assertEquals(Arrays.asList("success A1", "error BILLING_FAIL"), recorder.events);

		// After GtSetting is initialised again with false, a billing call must start no activity.
		GtSetting.init(game, false);
		Gtv3.startGtBilling(5, "gem_100", "p", "c3", recorder);
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void googleBillingRules() {
		loginGame();
		Recorder recorder = new Recorder();
		// Without the store nothing is recorded at once; the not-supported error appears among the
		// three events waited for below.
		Gtv3.startGoogleBilling(1, "gem_100", "p", recorder);
		assertTrue(recorder.events.isEmpty());
		Gtv3.setactANDcallback(false);
		Gtv3.GoogleMarketNotFind(recorder);
		assertEquals("Google Play is not available.", dialog());

		installPlayStore();
		// The second call arrives while the first is running, so it gets GOOGLE_IS_TRADING. The
		// first, with no paid purchase prepared, ends as USER_CANCELED, and afterwards neither
		// trading flag stays set.
		Gtv3.startGoogleBilling(1, "gem_100", "p", recorder);
		Gtv3.startGoogleBilling(2, "gem_200", "p", recorder);
		waitFor(() -> recorder.events.size() == 3);
		assertEquals(Arrays.asList("error GOOGLE_NOT_SUPPORT", "error GOOGLE_IS_TRADING", "error USER_CANCELED"), recorder.events);
		assertFalse(BillingManager.BillingManagerWorking || Gtv3.startGooglePurchase);
	}

	@Test
	public void paidPurchaseIsVerifiedOnce() throws Exception {
		loginGame();
		installPlayStore();
		Recorder recorder = new Recorder();
		BillingClient.setNextPurchasePaid(true);
		Gtv3.startGoogleBilling(1, "gem_100", "p", recorder);
		waitFor(() -> recorder.events.size() == 1);
		assertTrue(recorder.events.get(0).matches("success GT\\d+"));
		assertFalse(BillingManager.BillingServerError);

		// Clearing first lets the loop see only the new order. Clearing again as soon as it
		// arrives makes the purchase end with SERVER_ERROR and raises BillingServerError.
		StubServer.orders.clear();
		BillingClient.setNextPurchasePaid(true);
		Gtv3.startGoogleBilling(1, "gem_100", "p", recorder);
		while (StubServer.orders.isEmpty()) {
			Thread.sleep(5);
		}
		StubServer.orders.clear();
		waitFor(() -> recorder.events.size() == 2);
		assertEquals("error SERVER_ERROR", recorder.events.get(1));
		assertTrue(BillingManager.BillingServerError);
		assertFalse(BillingManager.BillingManagerWorking || Gtv3.startGooglePurchase);
	}

	@Test
	public void currencyQuery() throws Exception {
		Recorder recorder = new Recorder();
		ArrayList<String> names = new ArrayList<>(Arrays.asList("gem_100", "unknown"));
		// Three calls in three states: before init, while BillingManagerWorking is forced on, and
		// with gem_100 in the store. "unknown" is absent from the success map.
		Gtv3.getCurrency(names, recorder);
		initGame();
		BillingManager.BillingManagerWorking = true;
		Gtv3.getCurrency(names, recorder);
		BillingManager.BillingManagerWorking = false;
		BillingClient.addStoreProduct(new SkuDetails("{productId:gem_100,type:inapp,price:'$0.99',price_currency_code:USD,description:'100 gems'}"));
		Gtv3.getCurrency(names, recorder);
		waitFor(() -> recorder.events.size() == 3);
		assertEquals(Arrays.asList("error getCurrency: plz wait initialize finish.", "error getCurrency: 正在儲值中，目前無法查詢幣值",
				"success {gem_100={CurrencyCode=USD, price=$0.99, name=100 gems}}"), recorder.events);
		assertFalse(Gtv3.BillingClientIsReady());
		Gtv3.endBillingClientConnection();
	}

	/**
	 * Registers a package under the Play Store's name so the store lookup in GPBL_GoogleWrapper
	 * succeeds.
	 */
	private static void installPlayStore() {
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
	}
}
