/* Stand-in for the Facebook SDK: the called members only. */
package com.facebook.share;

public interface Sharer {
	class Result {
	}
}
