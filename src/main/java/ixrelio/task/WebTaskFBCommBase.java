/*
 * Builds the community page URL from a base setting plus an option query, and turns the page's
 * answers into follow-up steps. The login, invite and share hooks do nothing here; FBWrapper calls
 * them so subclasses can override them.
 */
package ixrelio.task;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;

import java.util.List;

import ixrelio.activity.HelperActivity;
import ixrelio.common.FBCommOption;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;
import ixrelio.wrapper.FBWrapper;

/**
 * The community page with one option. Its answer asks for an invite or share, or tells a like.
 */
public abstract class WebTaskFBCommBase extends WebViewTask {
	private String option;

	public WebTaskFBCommBase(Activity activity, FBCommOption option) {
		this(activity, option.name());
	}

	/**
	 * Package-private so the Twitter subclass can pass its own enum's name; the public constructor
	 * passes an FBCommOption name the same way.
	 */
	WebTaskFBCommBase(Activity activity, String option) {
		super(activity, "community");
		this.option = option;
	}

	@Override
	String getURL() {
		return GtSetting.get(Opt.URL_COMMUNITY) + "?option=" + option;
	}

	public void loginSuccess(AccessToken fbToken) {
	}

	public void inviteSuccess(List<String> inviteList) {
	}

	public void shareSuccess() {
	}

	@Override
	public void onResponse(Bundle data) {
		// String.valueOf turns a missing action into the text "null", which matches no case, so it
		// is ignored instead of making the switch throw.
		String action = String.valueOf(data.getString("action"));
		GtLog.i("Gtv3", "community action: " + action);
		switch (action) {
			case "invite":
				HelperActivity.start(activity, HelperActivity.HelpAction.FB_INVITE, null);
				break;
			case "share":
				HelperActivity.start(activity, HelperActivity.HelpAction.FB_SHARE, null);
				break;
			case "twitter":
				HelperActivity.start(activity, HelperActivity.HelpAction.TWITTER_SHARE, null);
				break;
			case "like":
				FBWrapper.setLikedFans(true);
				break;
			case "twitterLike":
				FBWrapper.setTwitterLikedFans(true);
				break;
		}
	}
}
