/*
 * Holds the last dialog shown, indeterminate and not cancelable, so a later step can dismiss it;
 * getDialog is null before the first show.
 */
package ixrelio.ui;

import android.app.Activity;
import android.app.ProgressDialog;

public class GtProgressDialog {
	private static ProgressDialog dialog;

	public static ProgressDialog getDialog() {
		return dialog;
	}

	public static void show(Activity activity) {
		dialog = ProgressDialog.show(activity, "", "Loading...", true, false);
	}
}
