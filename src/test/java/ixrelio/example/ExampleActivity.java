/*
 * The activity chains the SDK calls through callbacks: onCreate checks the build version, its
 * success runs initialize, and the init-end callback starts login. Each step therefore starts only
 * after the previous one reports back.
 */
package ixrelio.example;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import ixrelio.GtCallback;
import ixrelio.Gtv3;

/**
 * The game's part: it sets the SDK up, initializes it with the SDK's language, then logs in.
 * Each step it sees is kept in steps and printed.
 */
public class ExampleActivity extends Activity {
	/**
	 * The stub server is started with live build 1, so this build differs from the live one.
	 */
	public static final int BUILD_VERSION = 2;
	public final List<String> steps = new ArrayList<>();

	public void step(String step) {
		steps.add(step);
		System.out.println("[game] " + step);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Gtv3.onCreate(this);
		// Only success continues to initialize; on error the game records the step and stops
		// there.
		Gtv3.setBuildVersion(this, BUILD_VERSION, new GtCallback.setBuildVersionEnd() {
			@Override
			public void success(boolean isTest) {
				step("build version checked, test mode: " + isTest);
				initialize();
			}

			@Override
			public void error(GtCallback.Error error) {
				step("build version error: " + error);
			}
		});
	}

	private void initialize() {
		// Each string is 16 bytes, an AES-128 key and a CBC IV; SdkTest.page decrypts page data
		// with these values read back from GtSetting.
		Gtv3.setAes("0123456789abcdef", "fedcba9876543210", "example-salt");
		Gtv3.setLanguageEndCallback(language -> step("language: " + language));
		// Login is started from inside the init-end callback, so it never runs before init has
		// finished.
		Gtv3.setInitEndCallback(() -> {
			step("init end");
			Gtv3.startLogin(new GtCallback.LoginEnd() {
				@Override
				public void success(String userId, String token) {
					step("login success: " + userId);
				}

				@Override
				public void error(GtCallback.Error error) {
					step("login error: " + error);
				}
			});
		});
		// true with an empty language asks the SDK to choose the language; SetupTest expects "en"
		// from this.
		Gtv3.startInitialize(true, "", this);
	}
}
