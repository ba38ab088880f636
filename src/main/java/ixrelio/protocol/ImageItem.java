/*
 * Holds one image's server id and remote URL, read from a JSON object, plus a local file Uri set
 * later through the setter. The local path getter logs an error and returns null when either the
 * Uri or its path is missing.
 */
package ixrelio.protocol;

import android.net.Uri;

import org.json.JSONObject;

import ixrelio.common.GtLog;

public class ImageItem {
	private long imageId;
	private Uri localFilePath;
	private String imageUrl;

	/**
	 * Under org.json's optLong and optString, a missing imageId gives 0 and a missing imagePath
	 * gives an empty string, not null.
	 */
	public ImageItem(JSONObject json){
		imageId = json.optLong("imageId");
		imageUrl = json.optString("imagePath");
	}

	public long getImageId() {
		return imageId;
	}
	public void setImageId(long imageId) {
		this.imageId = imageId;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getLocalFilePath() {
		if (localFilePath == null) {
			GtLog.e("Gtv3", "localFilePath is null");
			return null;
		}
		if (localFilePath.getPath() == null) {
			GtLog.e("Gtv3", "localFilePath.getPath() is null");
		}
		return localFilePath.getPath();
	}
	public void setLocalFilePath(Uri localFilePath) {
		this.localFilePath = localFilePath;
	}

}
