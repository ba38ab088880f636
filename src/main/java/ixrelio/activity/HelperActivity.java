/*
 * Serves as a short-lived host for one SDK action chosen by the "execute" extra, with "key" naming
 * the stored web task when one is needed. WEB_PAGE shows the task's page in a WebView, and the
 * page's script answers through GtSDK.postMessage. The Facebook actions hand control to FBWrapper.
 * onActivityResult sends results back to the Twitter share task or to the Facebook callback
 * manager, and the back key triggers Gtv3.pressBackCallback.
 */
package ixrelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import ixrelio.Gtv3;
import ixrelio.common.AppStatusManager;
import ixrelio.common.GtLog;
import ixrelio.common.UserInfo;
import ixrelio.task.WebTaskFBCommBase;
import ixrelio.task.WebTaskFBCommUpdateInvite;
import ixrelio.task.WebTaskFBCommUpdateShare;
import ixrelio.task.WebTaskTwitterCommUpdateShare;
import ixrelio.task.WebViewTaskContainer;
import ixrelio.wrapper.FBWrapper;

/**
 * Carries out the action in the extra "execute": a server page, a Facebook or Twitter step, or a
 * permission request (PermissionActivity).
 */
public class HelperActivity extends Activity {
	public enum HelpAction {
		REQUEST_PERMISSION,
		WEB_PAGE,
		FB_LOGIN,
		FB_INVITE,
		FB_SHARE,
		TWITTER_SHARE
	}

	/**
	 * Request code that tells the tweet intent's result apart from Facebook results in
	 * onActivityResult.
	 */
	private static final int TWEET_REQUEST = 1001;
	/**
	 * Key of the WebViewTaskContainer entry this activity serves. It is read once in onCreate and
	 * used again when the page answers.
	 */
	private String key;

	public static void start(Activity from, HelpAction action, String key) {
		Intent intent = new Intent(from, HelperActivity.class);
		intent.putExtra("execute", action);
		intent.putExtra("key", key);
		from.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!AppStatusManager.getInstance().isInitialized()) {
			finish();
			return;
		}
		key = getIntent().getStringExtra("key");
		// The intent must carry a HelpAction under "execute", as start puts one; switching on a
		// missing action throws.
		HelpAction action = (HelpAction) getIntent().getSerializableExtra("execute");
		switch (action) {
			case REQUEST_PERMISSION:
				requestPermission();
				break;
			case WEB_PAGE:
				WebView webView = new WebView(this);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.setWebViewClient(new WebViewClient());
				// The page reaches PageInterface under the JavaScript name GtSDK. Its scripts run
				// only because JavaScript is enabled above.
				webView.addJavascriptInterface(new PageInterface(), "GtSDK");
				setContentView(webView);
				// The task is looked up by key, and PageInterface uses the same key again, so the
				// entry must still be found when the page answers.
				WebViewTaskContainer.get(key).load(webView);
				break;
			case FB_LOGIN:
				// The stored task is cast to WebTaskFBCommBase, so the entry under this key must
				// be of that type.
				FBWrapper.login(this, (WebTaskFBCommBase) WebViewTaskContainer.takeOut(key));
				break;
			case FB_INVITE:
				FBWrapper.invite(this, new WebTaskFBCommUpdateInvite(this));
				break;
			case FB_SHARE:
				FBWrapper.share(this, new WebTaskFBCommUpdateShare(this));
				break;
			case TWITTER_SHARE:
				// The share message is URL-encoded into the text parameter; for example, "Hi all"
				// becomes text=Hi%20all.
				Uri tweet = Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(UserInfo.getShareMsg()));
				startActivityForResult(new Intent(Intent.ACTION_VIEW, tweet), TWEET_REQUEST);
				break;
		}
	}

	// REQUEST_PERMISSION is carried out by PermissionActivity.
	void requestPermission() {
		finish();
	}

	@Override
	public void onBackPressed() {
		// The game hears about the back press before the activity closes. pressBackCallback is
		// called without a null check, so it must already be set.
		Gtv3.pressBackCallback.trigger();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TWEET_REQUEST) {
			// Any return from the tweet intent is reported as a share success, because resultCode
			// is not looked at.
			new WebTaskTwitterCommUpdateShare(this).shareSuccess();
		} else {
			// Every other request code is passed to FBWrapper's CallbackManager as a Facebook
			// result.
			FBWrapper.getCallbackManager().onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Called by the page with a JSON object of strings: it becomes the Bundle for the task's
	 * onResponse, and the page closes.
	 */
	public class PageInterface {
		@JavascriptInterface
		public void postMessage(final String json) {
			// JavaScript interface calls arrive on a WebView background thread, so the work moves
			// to the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Bundle data = new Bundle();
					try {
						JSONObject object = new JSONObject(json);
						for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
							String name = keys.next();
							// getString turns non-string values into text; for example,
							// {"count":3} gives the string "3".
							data.putString(name, object.getString(name));
						}
					} catch (JSONException e) {
						// On bad JSON, the keys read so far stay in the Bundle and the task still
						// gets a response; for example, a non-object answer yields an empty
						// Bundle.
						GtLog.e("Gtv3", "HelperActivity page answer error: " + e.getMessage());
					}
					// finish only schedules the close, so onResponse still runs right after it in
					// this same pass.
					finish();
					WebViewTaskContainer.get(key).onResponse(data);
				}
			});
		}
	}
}
