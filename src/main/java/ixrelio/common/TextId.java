/*
 * Lists the ids of the SDK's display texts. Each constant's value equals its own name, and
 * i18n.get returns the id itself when no text is stored for it.
 */
package ixrelio.common;

public class TextId {
	public static final String error_title = "error_title";
	public static final String login_fail = "login_fail";
	public static final String google_billing_google_not_support = "google_billing_google_not_support";
	public static final String google_billing_another_trading = "google_billing_another_trading";
	public static final String permission_storage_access = "permission_storage_access";
	public static final String client_rating_title = "client_rating_title";
	public static final String client_rating_guide = "client_rating_guide";
	/**
	 * The value keeps the same spelling as the name. It must match the key saved through i18n.save
	 * for a text to be found.
	 */
	public static final String clinet_rating_go_rating = "clinet_rating_go_rating";
	public static final String client_no_thanks = "client_no_thanks";
	public static final String client_comment_guide = "client_comment_guide";
	public static final String client_go_comment = "client_go_comment";
	public static final String update_title = "update_title";
	public static final String update_message = "update_message";
	public static final String update_latest = "update_latest";
}
