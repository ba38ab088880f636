/*
 * Stores localized texts in the private gt_i18n preferences and returns them by id, falling back
 * to the id itself when nothing is saved. save writes each key of the JSON object through apply,
 * which is asynchronous, and keeps the texts stored under other ids.
 */
package ixrelio.common;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Iterator;

public class i18n {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("gt_i18n", Context.MODE_PRIVATE);
	}

	public static String get(Context context, String id) {
		return prefs(context).getString(id, id);
	}

	public static void save(Context context, JSONObject texts) {
		SharedPreferences.Editor editor = prefs(context).edit();
		for (Iterator<String> ids = texts.keys(); ids.hasNext(); ) {
			String id = ids.next();
			editor.putString(id, texts.optString(id));
		}
		editor.apply();
	}
}
