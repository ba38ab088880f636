/*
 * Callback receiving one String; ApiTaskCheckLanguage passes the server's language to it.
 */
package ixrelio.inf;

public interface StringCallback {
	void onCall(String value);
}
