/*
 * Options named for Facebook community features: fans count, invite and share.
 */
package ixrelio.common;

public enum FBCommOption {
	FANS_COUNT,
	INVITE,
	SHARE
}
