/*
 * Shows the promo images held by ApiTaskPromoInfo in a vertical list under a Close button,
 * decoding each one from its item's local file path. Closing, whether by the button or because
 * there are no items, goes through close.
 */
package ixrelio.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ixrelio.Gtv3;
import ixrelio.common.AppStatusManager;
import ixrelio.protocol.ImageItem;
import ixrelio.task.ApiTaskPromoInfo;

public class BannerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the SDK is not initialized, the activity finishes without calling loginPhase2,
		// unlike the empty-list case below.
		if (!AppStatusManager.getInstance().isInitialized()) {
			finish();
			return;
		}
		if (ApiTaskPromoInfo.getPromoItems().isEmpty()) {
			close();
			return;
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button closeButton = new Button(this);
		closeButton.setText("Close");
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				close();
			}
		});
		layout.addView(closeButton);
		for (ImageItem item : ApiTaskPromoInfo.getPromoItems()) {
			ImageView image = new ImageView(this);
			image.setImageBitmap(BitmapFactory.decodeFile(item.getLocalFilePath()));
			layout.addView(image);
		}
		setContentView(layout);
	}

	/**
	 * Calls Gtv3.loginPhase2 and then finishes. Both the Close button and an empty promo list end
	 * here.
	 */
	private void close() {
		Gtv3.loginPhase2();
		finish();
	}
}
