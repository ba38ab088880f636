/*
 * Robolectric tests of login: the promo banner built from downloaded images, the login web page
 * and its answers, and Google game sign-in.
 */
package ixrelio;

import static org.junit.Assert.*;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.junit.Test;

import java.io.File;

import ixrelio.activity.*;
import ixrelio.common.UserInfo;
import ixrelio.example.ExampleActivity;
import ixrelio.task.*;

public class LoginTest extends SdkTest {

	@Test
	public void loginThroughBannerAndPage() throws Exception {
		ExampleActivity game = initGame();
		BannerActivity banner = open(BannerActivity.class);
		ViewGroup layout = (ViewGroup) content(banner);
		// Three children with a bitmap in the third, plus a non-empty cached file for promo item
		// 1, show that the images were downloaded.
		assertEquals(3, layout.getChildCount());
		assertNotNull(((BitmapDrawable) ((ImageView) layout.getChildAt(2)).getDrawable()).getBitmap());
		assertTrue(new File(ApiTaskPromoInfo.getPromoItems().get(1).getLocalFilePath()).length() > 0);
		// A second login while the banner is up is refused with a log line.
		Gtv3.startLogin(null);
		assertTrue(logged("Gtv3", "startLogin: plz wait login finish."));

		layout.getChildAt(0).performClick();
		assertTrue(banner.isFinishing());
		HelperActivity loginPage = open(HelperActivity.class);
		assertTrue(page("login").startsWith("http://127.0.0.1:18093/test/login {gamecode:\"game_example\""));
		// Result "0" with a user id is the success case; steps index 3 holds the callback's
		// report.
		answerPage(loginPage, "{\"result\":\"0\",\"userId\":\"u7\",\"token\":\"t7\"}");
		assertEquals("login success: u7", game.steps.get(3));
		assertTrue(Gtv3.loginSuccess);
		assertFalse(Gtv3.runningLogin);
		assertEquals("u7", UserInfo.getUserId());

		open(GoogleGameActivity.class);
		assertTrue(GoogleSignInClient.signedIn);
		Gtv3.logoutGoogleGame();
		assertFalse(GoogleSignInClient.signedIn);
	}

	@Test
	public void withoutPromoTheLoginPageOpensAndItsErrorIsReported() {
		ExampleActivity game = initGame();
		// With the live promo list emptied, the banner finishes at once and the login page opens
		// directly.
		ApiTaskPromoInfo.getPromoItems().clear();
		assertTrue(open(BannerActivity.class).isFinishing());
		answerPage(open(HelperActivity.class), "{\"result\":\"2\"}");
		assertEquals("login error: SERVER_ERROR", game.steps.get(3));
		assertEquals("Login failed.", dialog());
		assertFalse(Gtv3.runningLogin);
		Gtv3.startLogin(Gtv3.loginCallback);
		open(BannerActivity.class);
		// An answer with no result is reported like result "2", as SERVER_ERROR, and runningLogin
		// is cleared again.
		answerPage(open(HelperActivity.class), "{}");
		assertEquals("login error: SERVER_ERROR", game.steps.get(4));
		assertFalse(Gtv3.runningLogin);
	}
}
