/*
 * Answers two billing questions: whether the Play Store package is installed, and whether a
 * purchase or billing session is under way.
 */
package ixrelio.wrapper;

import android.app.Activity;
import android.content.pm.PackageManager;

import ixrelio.Gtv3;
import ixrelio.billingmodule.billing.BillingManager;

public class GPBL_GoogleWrapper {

	public static boolean haveGoogleMarket(Activity activity) {
		try {
			// The lookup throws NameNotFoundException when the package is absent, which becomes
			// false.
			activity.getPackageManager().getPackageInfo("com.android.vending", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isTrading() {
		return Gtv3.startGooglePurchase || BillingManager.BillingManagerWorking;
	}
}
