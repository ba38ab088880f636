/* Stand-in for the Facebook SDK: the called members only. */
package com.facebook;

import android.content.Intent;

/**
 * The stand-in's dialogs answer at once, so no activity result is ever theirs.
 */
public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return (requestCode, resultCode, data) -> false;
		}
	}
}
