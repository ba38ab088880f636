/*
 * Holds the app's chosen language and applies it to the activity's resources.
 * checkLanguageProgress runs ApiTaskCheckLanguage with the device language behind a progress
 * dialog, then continues with Gtv3.getPromoteInfo.
 */
package ixrelio.wrapper;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import ixrelio.Gtv3;
import ixrelio.common.AndroidUtility;
import ixrelio.inf.StringCallback;
import ixrelio.task.ApiTaskCheckLanguage;
import ixrelio.ui.GtProgressDialog;

public class LocaleHelper {
	/**
	 * Null until setLanguage first runs.
	 */
	private static String language;
	private static StringCallback callback;

	public static void setLanguage(Activity activity, String lang) {
		language = lang;
		Resources resources = activity.getResources();
		Configuration config = resources.getConfiguration();
		config.setLocale(Locale.forLanguageTag(lang));
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	public static String getLanguage() {
		return language;
	}

	public static void setCallback(StringCallback languageCallback) {
		callback = languageCallback;
	}

	public static StringCallback getCallback() {
		return callback;
	}

	public static void checkLanguageProgress(final Activity activity) {
		GtProgressDialog.show(activity);
		new ApiTaskCheckLanguage(activity, AndroidUtility.getLanguage(), new StringCallback() {
			@Override
			public void onCall(String gotLang) {
				GtProgressDialog.getDialog().dismiss();
				// Set before getPromoteInfo because later requests read getLanguage, not the
				// default locale, so they send the returned language. The tests set a Persian
				// default and still see language "en".
				setLanguage(activity, gotLang);
				Gtv3.getPromoteInfo();
			}
		}).executeOnExecutor(Gtv3.Cached_Thread_Pool);
	}
}
