/* Stand-in for the AppsFlyer SDK: a UID made once per process; events are only logged. */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
	private static final AppsFlyerLib instance = new AppsFlyerLib();
	private final String uid = UUID.randomUUID().toString();
	private String customerUserId;

	public static AppsFlyerLib getInstance() {
		return instance;
	}

	public String getAppsFlyerUID(Context context) {
		return uid;
	}

	public void setCustomerUserId(String id) {
		customerUserId = id;
	}

	public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		Log.i("AppsFlyer", eventName + " " + eventValues + " customer " + customerUserId);
	}
}
