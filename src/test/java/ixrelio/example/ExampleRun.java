package ixrelio.example;

import org.junit.Test;

import ixrelio.Gtv3;
import ixrelio.task.SdkTest;
import stubserver.StubServer;

/**
 * Runs the example game against the stub server as Android would: through init, the promo
 * banner, the login page (answered as the page would) and Google games sign-in. Each step prints.
 */
public class ExampleRun extends SdkTest {

	@Test
	public void run() {
		System.out.println("[run] stub server on 127.0.0.1:" + StubServer.PORT + ", live build 1; the game is build " + ExampleActivity.BUILD_VERSION);
		loginGame();
		System.out.println("[run] logged in: " + Gtv3.loginSuccess + ", language " + Gtv3.getLanguage());
	}
}
