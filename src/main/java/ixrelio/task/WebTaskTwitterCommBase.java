/*
 * Reuses the community page and its answer handling, passing a TwitterCommOption name as the page
 * option.
 */
package ixrelio.task;

import android.app.Activity;

import ixrelio.common.TwitterCommOption;

public abstract class WebTaskTwitterCommBase extends WebTaskFBCommBase {

	public WebTaskTwitterCommBase(Activity activity, TwitterCommOption option) {
		super(activity, option.name());
	}
}
