/*
 * Robolectric tests of the community page: the guards before login, Facebook login through
 * HelperActivity, and how each page answer leads to a Facebook, Twitter or like step and a
 * reloaded page.
 */
package ixrelio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;

import org.junit.Test;

import java.util.Locale;

import ixrelio.activity.HelperActivity;
import ixrelio.task.SdkTest;
import ixrelio.wrapper.FBWrapper;

public class CommunityTest extends SdkTest {

	@Test
	public void openCommunityAfterFacebookLogin() throws Exception {
		// Both calls come before login and must only log their wait messages.
		Gtv3.openFBCommunity(null);
		Gtv3.customShareMessage("x");
		assertTrue(logged("Gtv3", "openFBCommunity: plz wait initialize finish or login first."));
		assertTrue(logged("Gtv3", "customShareMessage: plz wait initialize finish."));
		loginGame();
		Gtv3.loginWithServerId("r1", 4);
		int[] closed = {0};
		// With no token, the helper finishes after the fake login and a token then exists.
		// Pressing back on the page runs the close callback exactly once.
		Gtv3.openFBCommunity(() -> closed[0]++);
		assertTrue(open(HelperActivity.class).isFinishing());
		assertNotNull(AccessToken.getCurrentAccessToken());
		waitFor(() -> true);
		open(HelperActivity.class).onBackPressed();
		assertEquals(1, closed[0]);

		Locale.setDefault(new Locale("fa"));
		Gtv3.openFBCommunity(() -> closed[0]++);
		waitFor(() -> true);
		HelperActivity page = open(HelperActivity.class);
		// The page data reflects loginWithServerId("r1", 4) and an unliked state; after the "like"
		// answer the reloaded data says isLike:true.
		assertTrue(page("community").startsWith("http://127.0.0.1:18093/test/community?option=FANS_COUNT {sid:4, uid:\"u1001\", rid:\"r1\", isLike:false"));
		answerPage(page, "{\"action\":\"like\"}");
		assertTrue(FBWrapper.isLikedFans());
		assertTrue(page("community").contains("isLike:true"));
	}

	@Test
	public void communityAnswersOpenThePageAgain() throws Exception {
		loginGame();
		Locale.setDefault(new Locale("fa"));
		Gtv3.customShareMessage("Join me!");
		// A preset token skips the login screen, so the first helper opened is the community page
		// itself.
		AccessToken.setCurrentAccessToken(new AccessToken("token"));
		Gtv3.openFBCommunity(() -> { });
		waitFor(() -> true);
		answerPage(open(HelperActivity.class), "{\"action\":\"invite\"}");
		assertTrue(open(HelperActivity.class).isFinishing());
		HelperActivity page = open(HelperActivity.class);
		// Each answer opens a helper that finishes, and then the page opens again with the
		// matching option, for example INVITE with an empty invite list.
		assertTrue(page("community").matches(".*option=INVITE \\{sid:\\d+, .*inviteList:\\[].*"));

		answerPage(page, "{\"action\":\"share\"}");
		open(HelperActivity.class);
		assertTrue(logged("Facebook", "share https://play.google.com/store/apps/details?id=ixrelio.example Join me!"));
		page = open(HelperActivity.class);
		assertTrue(page("community").matches(".*option=SHARE \\{sid:\\d+, .*pageIndex:1}"));

		answerPage(page, "{\"action\":\"twitter\"}");
		HelperActivity twitter = open(HelperActivity.class);
		Intent tweet = shadowOf(twitter).getNextStartedActivityForResult().intent;
		// The tweet text is the custom share message, URL-encoded.
		assertEquals("https://twitter.com/intent/tweet?text=Join%20me!", tweet.getDataString());
		shadowOf(twitter).receiveResult(tweet, Activity.RESULT_OK, null);
		page = open(HelperActivity.class);
		answerPage(page, "{\"action\":\"twitterLike\"}");
		assertTrue(page("community").matches(".*option=TWITTER \\{sid:\\d+, .*isLike:false, isTwitter:true.*"));
	}
}
