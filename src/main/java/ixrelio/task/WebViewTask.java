/*
 * Subclasses supply a URL and an already encoded data string. execute registers the task under its
 * key and opens HelperActivity with that key. load posts "data=" plus the data as a UTF-8 body.
 */
package ixrelio.task;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import ixrelio.activity.HelperActivity;
import ixrelio.common.AesUtility;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;

/**
 * A page of the server shown in HelperActivity. The page's answer comes back to onResponse.
 */
public abstract class WebViewTask {
	protected Activity activity;
	private String key;

	WebViewTask(Activity activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	abstract String getURL();

	abstract String getData();

	public abstract void onResponse(Bundle data);

	public void load(WebView webView) {
		webView.postUrl(getURL(), ("data=" + getData()).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The task is stored before the activity starts, so the key HelperActivity receives already
	 * names a stored task. A task with the same key replaces the earlier one.
	 */
	public void execute() {
		WebViewTaskContainer.put(key, this);
		HelperActivity.start(activity, HelperActivity.HelpAction.WEB_PAGE, key);
	}

	/**
	 * Encrypts with the key and IV from settings, then URL-encodes the result so it fits the form
	 * body. UTF-8 is always supported, so the empty-string branch is not expected to run.
	 */
	static String encode(String payload) {
		AesUtility aesUtil = new AesUtility(GtSetting.get(Opt.AES_KEY), GtSetting.get(Opt.AES_IV));
		try {
			return URLEncoder.encode(aesUtil.encrypt(payload), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}
}
