/*
 * Manages one floating "Menu" button on the main activity that opens the custom service page for
 * the user's current server.
 */
package ixrelio.wrapper;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import ixrelio.Gtv3;
import ixrelio.common.GtSetting;
import ixrelio.common.UserInfo;

public class FtMenuWrapper {
	private static Button mainBtn;

	public static void setMainBtnVisibility(boolean visible) {
		Activity activity = Gtv3.getMainActivity();
		// The button is rebuilt when the main activity has changed, since it belongs to one
		// activity's views. The first call creates it even when hiding.
		if (mainBtn == null || mainBtn.getContext() != activity) {
			mainBtn = new Button(activity);
			mainBtn.setText("Menu");
			mainBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Clicks are ignored while GtSetting does not allow the menu.
					if (GtSetting.getcanOpenMenu()) {
						Gtv3.openCustomService(UserInfo.getServerId());
					}
				}
			});
			activity.addContentView(mainBtn, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
		}
		mainBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
