/*
 * Keeps the user's id, e-mail, server and role ids and the share message as process-wide static
 * fields. They are read by analytics, pay-info requests and the Twitter share. All fields start
 * null, except userEmail, which is empty, and serverId, which is 0.
 */
package ixrelio.common;

public class UserInfo {
	private static int serverId;
	private static String roleId;
	private static String userId;
	private static String userEmail = "";
	private static String shareMsg;

	public static int getServerId() {
		return serverId;
	}

	public static void setServerId(int serverId) {
		UserInfo.serverId = serverId;
	}

	public static String getRoleId() {
		return roleId;
	}

	public static void setRoleId(String roleId) {
		UserInfo.roleId = roleId;
	}

	public static String getUserId() {
		return userId;
	}

	public static void setUserId(String userId) {
		UserInfo.userId = userId;
	}

	public static String getUserEmail() {
		return userEmail;
	}

	public static void setUserEmail(String userEmail) {
		UserInfo.userEmail = userEmail;
	}

	public static String getShareMsg() {
		return shareMsg;
	}

	public static void setShareMsg(String shareMsg) {
		UserInfo.shareMsg = shareMsg;
	}
}
