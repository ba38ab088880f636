/*
 * Holds SDK settings as static state: the app's manifest meta-data Bundle, the test flag, the AES
 * key, iv and salt, and the advertising and AppsFlyer ids. init must run before get or getChannel,
 * because both read the Bundle that getBundle loads; until then the Bundle is empty.
 */
package ixrelio.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;

public class GtSetting {
	private static Bundle bundle = new Bundle();
	private static boolean isTest;
	/**
	 * Key, iv and salt, in that order, as read by AES_KEY, AES_IV and AES_SALT.
	 */
	private static String[] aes = {"", "", ""};
	private static boolean canOpenMenu;
	public static String advid = "";
	public static String AfUid = "";

	public static Bundle getBundle(Context context) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// An app with no meta-data gets an empty Bundle, so lookups return null instead of
			// throwing.
			bundle = metaData == null ? new Bundle() : metaData;
		} catch (PackageManager.NameNotFoundException e) {
			GtLog.e("Gtv3", "GtSetting getBundle: " + e.getMessage());
		}
		return bundle;
	}

	public static void init(Context context, boolean test) {
		getBundle(context);
		isTest = test;
		AfUid = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
	}

	public static void setAes(String key, String iv, String salt) {
		aes = new String[]{key, iv, salt};
	}

	/**
	 * URL_* gives gt.testHost in test mode, else gt.host, followed by the path.
	 */
	public static String get(Opt opt) {
		switch (opt) {
			case GAME_CODE:
				return bundle.getString("gt.gameCode");
			case AES_KEY:
				return aes[0];
			case AES_IV:
				return aes[1];
			case AES_SALT:
				return aes[2];
			default:
				// The path is appended directly, so with gt.host set to H/, URL_LOGIN gives
				// H/login; the host value must carry its own trailing slash.
				return bundle.getString(isTest ? "gt.testHost" : "gt.host") + opt.path;
		}
	}

	public static Channel getChannel() {
		// Any other value, including a missing one, selects GOOGLE_PLAY.
		return "ixrelio_official".equals(bundle.getString("gt.channel"))
				? Channel.IXRELIO_OFFICIAL : Channel.GOOGLE_PLAY;
	}

	public static boolean isTesting() {
		return isTest;
	}

	public static void setcanOpenMenu(boolean canOpen) {
		canOpenMenu = canOpen;
	}

	public static boolean getcanOpenMenu() {
		return canOpenMenu;
	}
}
