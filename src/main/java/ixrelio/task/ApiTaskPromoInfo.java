/*
 * Posts the game code and current language to the promo endpoint, then, still inside
 * doInBackground, parses the "promo" array and copies each item's image into the activity's cache
 * dir. Only after that is the list published in the static promoItems. onResponse just logs how
 * many items were kept and calls Gtv3.getResource.
 */
package ixrelio.task;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import ixrelio.Gtv3;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;
import ixrelio.protocol.ImageItem;
import ixrelio.wrapper.LocaleHelper;

/**
 * Fetches the promo list and, still in the background, downloads its images to the cache dir.
 * The items are kept for BannerActivity, then the language texts are fetched.
 */
public class ApiTaskPromoInfo extends ApiTask {
	/**
	 * Static so other screens read it through getPromoItems, which returns this list itself, not a
	 * copy. Each fetch assigns a new list, so a reference taken earlier keeps the old items.
	 */
	private static List<ImageItem> promoItems = new ArrayList<>();
	private Activity activity;

	public ApiTaskPromoInfo(Activity activity) {
		this.activity = activity;
	}

	public static List<ImageItem> getPromoItems() {
		return promoItems;
	}

	@Override
	protected String getPostData() {
		return "gamecode=" + GtSetting.get(Opt.GAME_CODE) + "&language=" + LocaleHelper.getLanguage();
	}

	@Override
	protected String getURL() {
		return GtSetting.get(Opt.URL_PROMO_INFO);
	}

	@Override
	protected String doInBackground(Void... voids) {
		String body = super.doInBackground(voids);
		List<ImageItem> items = new ArrayList<>();
		try {
			JSONArray promo = new JSONObject(body).getJSONArray("promo");
			for (int i = 0; i < promo.length(); i++) {
				ImageItem item = new ImageItem(promo.getJSONObject(i));
				// The file is named by image id, so fetching the same id again overwrites the
				// cached file instead of failing.
				File file = new File(activity.getCacheDir(), "promo_" + item.getImageId() + ".png");
				try (InputStream in = new URL(item.getImageUrl()).openStream()) {
					Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				// An item is added only after its file is written, so every kept item has a local
				// file.
				item.setLocalFilePath(Uri.fromFile(file));
				items.add(item);
			}
		} catch (Exception e) {
			// Any failure stops the loop: a null or bad body, a missing "promo" key or a failed
			// download. Items finished before it are still published; for example, a failure on
			// the third image leaves two.
			GtLog.e("Gtv3", "ApiTaskPromoInfo error: " + e);
		}
		promoItems = items;
		return body;
	}

	@Override
	protected void onResponse(String responseStr) {
		GtLog.d("Gtv3", "ApiTaskPromoInfo onResponse: " + promoItems.size() + " images");
		Gtv3.getResource();
	}
}
