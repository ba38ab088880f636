/*
 * Holds one constant, TWITTER, alongside FBCommOption for Facebook.
 */
package ixrelio.common;

public enum TwitterCommOption {
	TWITTER
}
