/*
 * Returns the Firebase instance-id token, or an empty string while none is available.
 */
package ixrelio.common;

import com.google.firebase.iid.FirebaseInstanceId;

public class FCMToken {
	public String getToken() {
		String token = FirebaseInstanceId.getInstance().getToken();
		return token == null ? "" : token;
	}
}
