/*
 * Sends one custom analytics event as a URL-encoded form body to the analytics custom URL. The
 * event type and value are joined with the user id, server id, game code, channel, time, hash and
 * language values read from shared settings. The response is only logged.
 */
package ixrelio.task;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import ixrelio.common.AndroidUtility;
import ixrelio.common.Channel;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.MD5;
import ixrelio.common.Opt;
import ixrelio.common.UserInfo;
import ixrelio.wrapper.LocaleHelper;

public class ApiTaskAnaGtCustomEvent extends ApiTask
{

	private String eventType;
	private int eventValue;
	
	public ApiTaskAnaGtCustomEvent(String eventType, int eventValue)
	{
		this.eventType = eventType;
		this.eventValue = eventValue;
	}

    @Override
	protected String getPostData()
	{
		GtLog.i("Gtv3", "ApiTaskAnaGtCustomEvent getPostData start");
		
		String event_value = Integer.toString(eventValue);
		String uid = UserInfo.getUserId();
		String gamecode = GtSetting.get(Opt.GAME_CODE);
		String channel = null;
		// Only a Google Play build is sent as "google"; every other channel is sent as "third".
		if (GtSetting.getChannel() == Channel.GOOGLE_PLAY) {
			channel = "google";
		} else {
			channel = "third";
		}
		// Whole seconds since the epoch, so 12345678 ms becomes "12345".
		String time = System.currentTimeMillis() / 1000 + "";
		// hash over gamecode, uid, ostype (0), time and version (12)
		String hash = MD5.crypt(gamecode + uid + "0" + time + "12");
		String advid = GtSetting.advid;
		String system_language = AndroidUtility.getLanguage();
		String resource_language = LocaleHelper.getLanguage();
		String af = GtSetting.AfUid;
		int server_id = UserInfo.getServerId();

		String postData = "";
		try
		{
			// Only eventType is URL-encoded; every other value goes into the body as it is. The af
			// and sid keys each appear twice, with the same values both times.
			String eventTypeEncode = URLEncoder.encode(eventType, "utf-8");
			postData = "eventType=" + eventTypeEncode + "&eventValue=" + event_value + "&uid=" + uid
					+ "&sid=" + server_id + "&af=" + GtSetting.AfUid + "&gamecode=" + gamecode
					+ "&ostype=0&channel=" + channel + "&time=" + time + "&version=12"
					+ "&hash=" + hash + "&advid=" + advid + "&system_language=" + system_language
					+ "&resource_language=" + resource_language + "&af=" + af + "&sid=" + server_id;
			// The full body, including uid and hash, is written to the log only in testing mode.
			if (GtSetting.isTesting()) {
				GtLog.i("Gtv3", postData);
			}
		}
		catch (UnsupportedEncodingException e)
		{
			// If UTF-8 encoding fails, postData stays empty and an empty body is returned.
			try
			{
                GtLog.d("Gtv3", "PostData error: " + e.getMessage());
			}
			catch (Exception ex)
			{
				Log.e("Gtv3", ex.getMessage());
			}
		} 
		GtLog.i("Gtv3", "ApiTaskAnaGtCustomEvent getPostData finish");
		return postData; 
	}

    @Override
	protected String getURL() {
		return GtSetting.get(Opt.URL_ANALYTIC_CUSTOM);
	}

    @Override
	protected void onResponse(String responseStr) {
        GtLog.d("Gtv3", "ApiTaskAnaGtCustomEvent onResponse: " + responseStr);
	}

}
