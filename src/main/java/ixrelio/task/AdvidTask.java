/*
 * Reads the Google advertising id on the shared thread pool, because that lookup must not run on
 * the main thread, and stores it in GtSetting.advid. Failures are logged and leave advid
 * unchanged.
 */
package ixrelio.task;

import android.app.Activity;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import ixrelio.Gtv3;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;

public class AdvidTask {

	public static void InsExecute(final Activity activity) {
		Gtv3.Cached_Thread_Pool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					GtSetting.advid = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
				} catch (Exception e) {
					GtLog.e("Gtv3", "AdvidTask error: " + e.getMessage());
				}
			}
		});
	}
}
