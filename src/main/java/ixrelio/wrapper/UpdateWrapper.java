/*
 * triggerCheck and autoCheck differ only in sayLatest. Both offer the store when the server is
 * ahead, but only a user-triggered check confirms that the app is current.
 */
package ixrelio.wrapper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import ixrelio.Gtv3;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;
import ixrelio.common.TextId;
import ixrelio.task.ApiTask;
import ixrelio.ui.UIUtility;

/**
 * Compares the server's newest version with the app's versionCode; a newer one is offered in the
 * store.
 */
public class UpdateWrapper {

	public static void triggerCheck(Activity activity) {
		check(activity, true);
	}

	public static void autoCheck(Activity activity) {
		check(activity, false);
	}

	private static void check(final Activity activity, final boolean sayLatest) {
		new ApiTask() {
			@Override
			protected String getPostData() {
				return "gamecode=" + GtSetting.get(Opt.GAME_CODE);
			}

			@Override
			protected String getURL() {
				return GtSetting.get(Opt.URL_UPDATE);
			}

			@Override
			protected void onResponse(String responseStr) {
				long newest;
				long current;
				// A body without "version", or a failed package lookup, is logged and shows no
				// dialog at all.
				try {
					newest = new JSONObject(responseStr).getLong("version");
					current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
				} catch (Exception e) {
					GtLog.e("Gtv3", "UpdateWrapper error: " + e.getMessage());
					return;
				}
				// The comparison is strict, so equal codes count as current: a server version of 2
				// against an installed 2 gives no offer. In the tests the stub's 2 brings the
				// offer, so the installed code is below 2.
				if (newest > current) {
					UIUtility.showConfirmDali18n(activity, TextId.update_title, TextId.update_message, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// The market scheme opens the app's own store listing.
							activity.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + activity.getPackageName())));
						}
					});
				} else if (sayLatest) {
					UIUtility.showConfirmDali18n(activity, TextId.update_title, TextId.update_latest, null);
				}
			}
		}.executeOnExecutor(Gtv3.Cached_Thread_Pool);
	}
}
