/*
 * Carries out HelperActivity's REQUEST_PERMISSION case for the permission named in the
 * "permission" extra. The outcome is reported to one static PermissionResult, which must be set
 * through setPermissionCallback before launch. With the "important" flag, a denial first shows a
 * dialog built from the "content1" and "content2" extras.
 */
package ixrelio.activity;

import android.content.DialogInterface;
import android.content.pm.PackageManager;

import ixrelio.GtCallback;
import ixrelio.ui.UIUtility;

public class PermissionActivity extends HelperActivity {
	private static final int PERMISSION_REQUEST = 1;
	/**
	 * Static, so it outlives the activity and is shared by every request; the callback set last
	 * receives the result.
	 */
	private static GtCallback.PermissionResult permissionCallback;

	public static void setPermissionCallback(GtCallback.PermissionResult callback) {
		permissionCallback = callback;
	}

	/**
	 * A held permission is granted at once. The rationale comes first when Android wants one or
	 * the permission is important.
	 */
	@Override
	void requestPermission() {
		final String permission = getIntent().getStringExtra("permission");
		if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
			permissionCallback.granted();
			finish();
		} else if (shouldShowRequestPermissionRationale(permission) || getIntent().getBooleanExtra("important", false)) {
			// The system request is made only once the dialog's listener fires. The dialog is
			// built from the "content1" extra and the callback's rationale.
			UIUtility.showConfirmDialog(this, getIntent().getStringExtra("content1"), permissionCallback.getRationale(),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							requestPermissions(new String[]{permission}, PERMISSION_REQUEST);
						}
					});
		} else {
			requestPermissions(new String[]{permission}, PERMISSION_REQUEST);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result is checked, since exactly one permission is requested. An empty
		// array, as for a cancelled request, counts as denied.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			permissionCallback.granted();
			finish();
		} else if (getIntent().getBooleanExtra("important", false)) {
			UIUtility.showConfirmDialog(this, getIntent().getStringExtra("content1"), getIntent().getStringExtra("content2"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							permissionCallback.denied();
							finish();
						}
					});
		} else {
			// Without the important flag, a denial is reported at once.
			permissionCallback.denied();
			finish();
		}
	}
}
