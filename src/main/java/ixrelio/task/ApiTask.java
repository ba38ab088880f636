/*
 * Subclasses supply the URL, the form body and the response handler. doInBackground also records
 * in Gtv3.ServerConnect whether the last request succeeded. onPostExecute runs on the UI thread,
 * shows Gtv3's connect-fail alert on failure, and still calls onResponse.
 */
package ixrelio.task;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ixrelio.Gtv3;
import ixrelio.common.GtLog;

/**
 * Posts getPostData() as a form to getURL() in the background and hands the body to onResponse,
 * or "" when the server could not be reached.
 */
public abstract class ApiTask extends AsyncTask<Void, Void, String> {

	protected abstract String getPostData();

	protected abstract String getURL();

	protected abstract void onResponse(String responseStr);

	@Override
	protected String doInBackground(Void... voids) {
		String url = getURL();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten-second limits on connecting and on reading keep an unresponsive server from
			// holding a pool thread indefinitely.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(getPostData().getBytes(StandardCharsets.UTF_8));
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buffer = new byte[4096];
				// Reads until the end of the stream, copying only the n bytes filled on each pass.
				for (int n; (n = in.read(buffer)) > 0; ) {
					body.write(buffer, 0, n);
				}
			}
			Gtv3.ServerConnect = true;
			return body.toString("UTF-8");
		} catch (Exception e) {
			GtLog.e("Gtv3", "ApiTask connect fail: " + url + " " + e);
			Gtv3.ServerConnect = false;
			// A failure returns null, never a body, so onPostExecute can tell it apart from an
			// empty but successful response.
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// The alert needs a main activity; without one, the failure shows only in the log.
		if (result == null && Gtv3.getMainActivity() != null) {
			Gtv3.ServerConnectFailAlert(Gtv3.getMainActivity(), "Server connect fail, plz check network.", Toast.LENGTH_LONG);
		}
		onResponse(result == null ? "" : result);
	}
}
