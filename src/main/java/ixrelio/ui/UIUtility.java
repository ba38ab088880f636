/*
 * Shows modal alert dialogs and keeps the last builder and dialog in static fields, where other
 * code can reach them.
 */
package ixrelio.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import ixrelio.common.i18n;

public class UIUtility {
	public static AlertDialog.Builder builder;
	public static AlertDialog alertDialog;

	public static void showConfirmDialog(Activity activity, String title, String message, DialogInterface.OnClickListener okListener) {
		// A null cancel text leaves only the OK button. Since the dialog is not cancelable, OK is
		// the only way to close it.
		showOKCancelDialog(activity, title, message, "OK", null, okListener, null);
	}

	/**
	 * The title and message arguments are text ids, looked up through i18n for this activity.
	 */
	public static void showConfirmDali18n(Activity activity, String titleId, String messageId, DialogInterface.OnClickListener okListener) {
		showConfirmDialog(activity, i18n.get(activity, titleId), i18n.get(activity, messageId), okListener);
	}

	public static void showOKCancelDialog(Activity activity, String title, String message, String okText, String cancelText,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		builder = new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(okText, okListener)
				.setNegativeButton(cancelText, cancelListener);
		alertDialog = builder.show();
	}
}
