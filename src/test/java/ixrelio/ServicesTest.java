/*
 * Robolectric tests of the other Gtv3 services: analytics events, resume and device ids,
 * permission requests, rating, the floating menu, update checks, screenshots and the
 * server-failure toast. Several tests first call a service before init or login, to check that it
 * only logs a wait message.
 */
package ixrelio;

import static android.app.AlertDialog.*;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import ixrelio.activity.*;
import ixrelio.analytics.AnalyticsDefine;
import ixrelio.common.GtSetting;
import ixrelio.example.ExampleActivity;
import ixrelio.task.SdkTest;
import stubserver.StubServer;

public class ServicesTest extends SdkTest {
	private static final String CAMERA = "android.permission.CAMERA";

	@Test
	public void analyticsAfterLogin() {
		Gtv3.getMoney("gold", 5, "quest", "s1");
		assertTrue(logged("Gtv3", "getMoney: plz wait initialize finish or login first."));
		loginGame();
		Gtv3.loginWithServerId("r9", 3);
		Gtv3.getMoney("gold", 5, "quest", "s1");
		Gtv3.buyItem("sword", 1, "shop", "s2");
		Gtv3.gameProgress(AnalyticsDefine.ProgressionStatus.Complete, "stage1", "100", "s3");
		Gtv3.createRole();
		Gtv3.achievedLevel(7);
		Gtv3.FinishTutorial("intro", true);
		// Each event name and parameter must appear in the AppsFlyer log; u1001 is the user id
		// loginGame leaves in place.
		for (String event : new String[]{"login_server", "get_money", "buy_item", "game_progress", "create_role", "achieved_level", "completed_tutorial",
				"currencyName=gold", "rid=r9", "status=Complete", "customer u1001"}) {
			assertTrue(event, logged("AppsFlyer", event));
		}
		Gtv3.customevent("boss", 9);
		waitFor(() -> logged("Gtv3", "ApiTaskAnaGtCustomEvent onResponse: {\"result\":0}"));
		// customevent goes to the stub server, whose recorded request must carry the event type,
		// the google channel and GtSetting.AfUid.
		assertTrue(StubServer.requests.stream().anyMatch(r -> r.startsWith("analytic/custom {")
				&& r.contains("eventType=boss") && r.contains("channel=google") && r.contains("af=" + GtSetting.AfUid)));
	}

	@Test
	public void resumeAndDeviceIds() {
		Activity other = activity();
		Gtv3.onAppResume(other);
		assertEquals("", Gtv3.getFCMID());
		assertTrue(logged("Gtv3", "onAppResume: plz wait initialize finish."));
		ExampleActivity game = initGame();
		// Resuming with another activity must not replace the game as the main activity.
		Gtv3.onAppResume(other);
		assertSame(game, Gtv3.getMainActivity());
		assertTrue(logged("AppsFlyer", "app_resume"));
		// The advertising id arrives later, so the test waits for it before comparing the FCM id
		// with the Firebase token.
		waitFor(() -> !GtSetting.advid.isEmpty());
		assertEquals(FirebaseInstanceId.getInstance().getToken(), Gtv3.getFCMID());
	}

	@Test
	public void permissionRequests() {
		ExampleActivity game = initGame();
		Recorder recorder = new Recorder();
		// Without the rationale flag the permission is requested at once and then granted.
		Gtv3.askPermission(game, CAMERA, "Camera", "The camera is needed", false, recorder);
		PermissionActivity activity = open(PermissionActivity.class);
		assertEquals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		activity.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{PERMISSION_GRANTED});

		// With the flag, a rationale dialog comes first; after a denial, the given explanation
		// text is shown.
		Gtv3.askPermission(game, CAMERA, "Camera", "The camera is needed", true, recorder);
		activity = open(PermissionActivity.class);
		assertEquals("rationale", dialog());
		click(BUTTON_POSITIVE);
		activity.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{PERMISSION_DENIED});
		assertEquals("The camera is needed", dialog());
		click(BUTTON_POSITIVE);

		shadowOf(game.getApplication()).grantPermissions(CAMERA);
		// An already granted permission finishes the activity without asking and still reports
		// granted.
		Gtv3.askPermission(game, CAMERA, "Camera", "", false, recorder);
		assertTrue(open(PermissionActivity.class).isFinishing());
		assertEquals(Arrays.asList("granted", "denied", "granted"), recorder.events);
	}

	@Test
	public void rateAppOrComment() {
		ExampleActivity game = loginGame();
		Gtv3.askRateApp();
		// Positive opens the store listing; negative leads to a feedback dialog whose positive
		// button opens HelperActivity.
		assertEquals("Enjoying the game? Rate it!", dialog());
		click(BUTTON_POSITIVE);
		assertEquals("market://details?id=ixrelio.example", shadowOf(game).getNextStartedActivity().getDataString());
		Gtv3.askRateApp();
		click(BUTTON_NEGATIVE);
		assertEquals("Tell us what to do better.", dialog());
		click(BUTTON_POSITIVE);
		open(HelperActivity.class);
	}

	@Test
	public void floatingMenuOpensCustomService() throws Exception {
		Gtv3.openCustomService(1);
		assertTrue(logged("Gtv3", "openCustomService: plz wait initialize finish or login first."));
		ExampleActivity game = loginGame();
		Gtv3.loginWithServerId("r2", 5);
		Gtv3.setFloatingMenuVisible(true);
		View menu = content(game);
		Locale.setDefault(new Locale("fa"));
		menu.performClick();
		open(HelperActivity.class);
		// The default locale is Persian, yet language is "en" because the data uses LocaleHelper's
		// stored language. sid 5 comes from loginWithServerId.
		assertTrue(page("service").endsWith("/test/service {sid:5, uid:\"u1001\", rid:\"r2\", language:\"en\", platform:\"Android\"}"));
		Gtv3.setFloatingMenuVisible(false);
		assertEquals(View.GONE, menu.getVisibility());
	}

	@Test
	public void checkUpdate() {
		ExampleActivity game = initGame();
		Gtv3.checkUpdate(game);
		// checkUpdate shows the latest-version message when nothing is newer, so it acts as a
		// user-triggered check.
		waitFor(() -> "You have the latest version.".equals(dialog()));
		StubServer.newestVersion = 2;
		Gtv3.checkUpdate(game);
		waitFor(() -> "A new version is out.".equals(dialog()));
		click(BUTTON_POSITIVE);
		assertEquals("market://details?id=ixrelio.example", shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void screenshotAndServerFailAlert() {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shots");
		// Before init no screenshot is written, and the directory is not even created.
		Gtv3.ScreenShot(dir.getPath());
		assertFalse(dir.exists());
		ExampleActivity game = initGame();
		Gtv3.ScreenShot(dir.getPath());
		assertTrue(new File(dir, "ScreenShot.png").length() > 0);
		// The test-host meta-data is pointed at a port with no server, and onCreate reads it
		// again. The next request therefore fails with a toast and leaves ServerConnect false.
		metaData().putString("gt.testHost", "http://127.0.0.1:1/");
		Gtv3.onCreate(game);
		Gtv3.checkUpdate(game);
		waitFor(() -> "Server connect fail, plz check network.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(Gtv3.ServerConnect);
	}
}
