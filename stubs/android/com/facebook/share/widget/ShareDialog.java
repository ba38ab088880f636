/* Stand-in for the Facebook SDK: the called members only. */
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;


/**
 * The share is posted at once.
 */
public class ShareDialog {
	private FacebookCallback<Sharer.Result> callback;

	public ShareDialog(Activity activity) {
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
	}

	public void show(ShareLinkContent content) {
		Log.i("Facebook", "share " + content.getContentUrl() + " " + content.getQuote());
		callback.onSuccess(new Sharer.Result());
	}
}
