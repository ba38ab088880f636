/*
 * Gives SDK tests a shared base: reset runs before each test to restart the stub server and undo
 * static SDK and wrapper state left by an earlier test. The helpers drive the Robolectric main
 * looper, open the activities the SDK started, read and click dialogs, and answer the login web
 * page through its script bridge. They also decrypt page data with the AES key and IV the SDK
 * holds. initGame and loginGame chain these steps into the example game's full path, and Recorder
 * turns callback results into strings a test can compare.
 */
package ixrelio.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.AccessToken;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.net.URLDecoder;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ixrelio.*;
import ixrelio.activity.*;
import ixrelio.common.*;
import ixrelio.example.ExampleActivity;
import ixrelio.ui.UIUtility;
import ixrelio.wrapper.FBWrapper;
import stubserver.StubServer;

/**
 * Runs the SDK as a game and Android would, against the stub server, from a clean state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {

	/**
	 * Gtv3 and the wrappers keep static fields that live across tests in one JVM, so each is reset
	 * here before any test code runs.
	 */
	@Before
	public void reset() throws Exception {
		StubServer.start(1, 1);
		StubServer.requests.clear();
		UIUtility.builder = null;
		Gtv3.onDestroy();
		Gtv3.startGooglePurchase = false;
		GtSetting.advid = "";
		FBWrapper.setLikedFans(false);
		FBWrapper.setTwitterLikedFans(false);
		AccessToken.setCurrentAccessToken(null);
	}

	/**
	 * Runs the main looper until condition holds; background tasks run on real threads.
	 */
	public static void waitFor(BooleanSupplier condition) {
		// At most 1000 rounds with a 10 ms park each gives a condition about ten seconds before
		// the test fails.
		for (int i = 0; i < 1000; i++) {
			// Runs everything posted to the main thread, where callbacks from background work are
			// delivered, before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			LockSupport.parkNanos(10_000_000);
		}
		fail("timed out");
	}

	/**
	 * Opens the last activity the SDK started.
	 */
	public static <T extends Activity> T open(Class<T> type) {
		// getNextStartedActivity removes the intent from the application's queue, so each call
		// consumes one start. With none queued, the intent is null and the next line throws.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building with the SDK's own intent keeps its extras, and setup runs the activity through
		// create, start and resume.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static Activity activity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	public static View content(Activity activity) {
		// The first child of the content frame is the view the activity passed to setContentView.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	public static void answerPage(HelperActivity page, String json) {
		((HelperActivity.PageInterface) shadowOf((WebView) content(page)).getJavascriptInterface("GtSDK")).postMessage(json);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The URL of the page task kept under key, and its data decrypted as the server would.
	 */
	public static String page(String key) throws Exception {
		WebViewTask task = WebViewTaskContainer.get(key);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// Key and IV bytes come from the SDK's settings, so the decryption matches whatever setAes
		// stored.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(GtSetting.get(Opt.AES_KEY).getBytes(), "AES"),
				new IvParameterSpec(GtSetting.get(Opt.AES_IV).getBytes()));
		// The data is URL-decoded, then Base64-decoded, then decrypted, giving "URL plaintext"
		// with one space between the two parts.
		return task.getURL() + " " + new String(cipher.doFinal(Base64.getDecoder().decode(URLDecoder.decode(task.getData(), "UTF-8"))), "UTF-8");
	}

	/**
	 * The meta-data the package manager holds; GtSetting.getBundle reads a copy.
	 */
	public static android.os.Bundle metaData() {
		// This is the package manager's own record rather than a copy, so values put here are seen
		// by later reads.
		return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("ixrelio.example").applicationInfo.metaData;
	}

	public static String dialog() {
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// null when no alert dialog has been shown yet.
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/**
	 * Clicks a button of the latest dialog, whose listener runs through the main looper.
	 */
	public static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static boolean logged(String tag, String text) {
		// Matches any log message for the tag that contains the text, not only exact messages.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
	}

	/**
	 * The example game through init; it then starts login.
	 */
	public static ExampleActivity initGame() {
		ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		waitFor(() -> game.steps.contains("init end"));
		return game;
	}

	/**
	 * The example game through init, the banner, the login page and Google games sign-in.
	 */
	public static ExampleActivity loginGame() {
		ExampleActivity game = initGame();
		// The print counts every child but the first as a promo image; the first child is the one
		// clicked to close the banner.
		ViewGroup banner = (ViewGroup) content(open(BannerActivity.class));
		System.out.println("[run] banner shows " + (banner.getChildCount() - 1) + " promo images; closing it");
		banner.getChildAt(0).performClick();
		System.out.println("[run] the login page answers as the page would");
		// Result "0" with a user id and token is the page's success answer; the game's step "login
		// success: u1001" confirms it reached the login callback.
		answerPage(open(HelperActivity.class), "{\"result\":\"0\",\"userId\":\"u1001\",\"token\":\"t-1001\"}");
		waitFor(() -> game.steps.contains("login success: u1001"));
		// After login the SDK must have started the Google games activity next, or open fails its
		// class check.
		open(GoogleGameActivity.class);
		return game;
	}

	/**
	 * One object serves several callback interfaces, and each call appends one string;
	 * success(false), for example, adds "success false". getRationale always returns a fixed text.
	 */
	public static class Recorder implements GtCallback.APKBillingEnd, GtCallback.GoogleBillingEnd,
			GtCallback.setBuildVersionEnd, GtCallback.searchCurrencyEnd, GtCallback.PermissionResult {
		public final List<String> events = new ArrayList<>();

		public void success(String orderId) {
			events.add("success " + orderId);
		}

		public void success(boolean isTest) {
			events.add("success " + isTest);
		}

		public void success(Map data) {
			events.add("success " + data);
		}

		public void error(GtCallback.Error error) {
			events.add("error " + error);
		}

		public void error(String message) {
			events.add("error " + message);
		}

		public String getRationale() {
			return "rationale";
		}

		public void granted() {
			events.add("granted");
		}

		public void denied() {
			events.add("denied");
		}
	}
}
