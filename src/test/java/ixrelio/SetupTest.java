/*
 * Tests the SDK's setup calls on Gtv3, run under Robolectric from the clean state SdkTest.reset
 * gives each test. The tests cover several things: network-switch meta-data setting proxy system
 * properties that onDestroy clears, the three outcomes of setBuildVersion, startInitialize
 * refusing to run without every callback, and init with the SDK's or the game's language followed
 * by a language change. Server answers come from StubServer on background threads, so those tests
 * poll with waitFor, while synchronous outcomes are asserted at once.
 */
package ixrelio;

import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.*;

import java.util.*;

import ixrelio.common.*;
import ixrelio.example.ExampleActivity;
import ixrelio.task.SdkTest;
import stubserver.StubServer;

public class SetupTest extends SdkTest {

	@Test
	public void networkSwitchSetsProxyAndOnDestroyResets() {
		Activity activity = activity();
		metaData().putBoolean("gt.networkswitch", true);
		Gtv3.onCreate(activity);
		Gtv3.setTestMode(true);
		assertEquals("203.0.113.35", System.getProperty("https.proxyHost"));
		assertEquals("3128", System.getProperty("http.proxyPort"));
		Gtv3.onDestroy();
		assertNull(System.getProperty("https.proxyHost"));
		assertFalse(Gtv3.setModeFinished);
	}

	@Test
	public void buildVersionModes() {
		Activity activity = activity();
		Recorder recorder = new Recorder();
		// A build version of -1 is answered synchronously: the production dialog and
		// setModeFinished are asserted without waitFor.
		Gtv3.setBuildVersion(activity, -1, recorder);
		assertEquals("Build Version = -1, set Mode - Production", dialog());
		assertTrue(Gtv3.setModeFinished);

		Gtv3.setBuildVersion(activity, 1, recorder);
		// Version 1 goes to the stub server, so the callback arrives later and the test polls
		// until the recorder holds one event.
		waitFor(() -> recorder.events.size() == 1);
		assertTrue(StubServer.requests.contains("checkEnv {reverseProxy=false, gamecode=game_example, version=1}"));

		// Both hosts point at port 1 on the loopback address, where nothing is expected to listen.
		// The request fails, and the recorder gets "success false" then "error SERVER_ERROR".
		metaData().putString("gt.host", "http://127.0.0.1:1/");
		metaData().putString("gt.testHost", "http://127.0.0.1:1/");
		Gtv3.setBuildVersion(activity, 2, recorder);
		waitFor(() -> recorder.events.size() == 2);
		assertEquals(Arrays.asList("success false", "error SERVER_ERROR"), recorder.events);
		assertFalse(Gtv3.ServerConnect);
	}

	@Test
	public void startInitializeNeedsEverySetupCall() {
		Activity activity = activity();
		Gtv3.setTestMode(true);
		// Every setup call except setLanguageEndCallback is made, so startInitialize must refuse
		// with a toast and leave no main activity set.
		Gtv3.setAes("0123456789abcdef", "fedcba9876543210", "");
		Gtv3.setInitEndCallback(null);
		Gtv3.startInitialize(true, "", activity);
		assertEquals("plz use setLanguageEndCallback() first", ShadowToast.getTextOfLatestToast());
		assertNull(Gtv3.getMainActivity());
	}

	@Test
	public void initializeWithSdkLanguage() {
		ExampleActivity game = initGame();
		assertEquals(Arrays.asList("build version checked, test mode: true", "language: en", "init end"), game.steps);
		assertTrue(StubServer.requests.contains("checkLanguage {language=en-US, gamecode=game_example}"));
		assertEquals("Login failed.", i18n.get(game, TextId.login_fail));
	}

	@Test
	public void gameLanguageThenChangeLanguage() {
		Activity activity = activity();
		List<String> languages = new ArrayList<>();
		int[] initEnds = {0};
		Gtv3.setTestMode(true);
		Gtv3.setAes("0123456789abcdef", "fedcba9876543210", "");
		Gtv3.setLanguageEndCallback(languages::add);
		Gtv3.setInitEndCallback(() -> initEnds[0]++);
		// false with "zh-HK" asks for the game's language; the first language callback reports it
		// as "zh-TW", per the assertion below.
		Gtv3.startInitialize(false, "zh-HK", activity);
		waitFor(() -> Gtv3.initApp);
		assertEquals("錯誤", i18n.get(activity, TextId.error_title));

		Gtv3.changeLanguage("fr", activity);
		waitFor(() -> languages.size() == 2);
		// One language callback comes from init and one from the change, yet the init-end callback
		// fires only once; "fr" comes back as "en".
		assertEquals(Arrays.asList("zh-TW", "en"), languages);
		assertEquals(1, initEnds[0]);
		assertEquals("Error", i18n.get(activity, TextId.error_title));
	}
}
