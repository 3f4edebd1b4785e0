/*
 * Checks the game's footer in three states by starting GameActivity under Robolectric: offline,
 * online with a feed address where nothing listens, and online with the feed served by a local
 * Python HTTP server. The feed address goes through the fourads.feed system property, which
 * tearDown clears along with the started games.
 */
package com.GalriMex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The footer: four ads from the feed when online, the single banner offline.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	
	/** A game whose test request gets through; the rest of the online path is GameActivity's. */
	public static class OnlineGame extends GameActivity {
		/**
		 * Reports the network as reachable, so the footer goes on to load the feed.
		 */
		@Override
		boolean testHTTP() {
			return true;
		}
	}
	
	@After
	public void tearDown() {
		Play.destroyGames();
		System.clearProperty("fourads.feed");
	}
	
	/**
	 * Binds port 0 so the system picks an unused port, then closes the socket. The port is then
	 * free, with nothing listening on it until a server is started there.
	 */
	static int freePort() throws IOException {
		try (ServerSocket free = new ServerSocket(0)) {
			return free.getLocalPort();
		}
	}
	
	/**
	 * The offline and failed-feed cases both end with a single footer child drawn from the banner
	 * drawable.
	 */
	static void assertBanner(GameActivity game) {
		Play.waitFor("the footer", () -> game.footer != null);
		assertEquals(1, game.footer.getChildCount());
		assertEquals(R.drawable.webelinx, shadowOf(game.footer.getChildAt(0).getBackground()).getCreatedFromResId());
	}
	
	@Test
	public void offlineFooterHoldsTheBanner() {
		Play.offlineWithMusic();
		assertBanner(Play.start(GameActivity.class, "1", null));
	}
	
	@Test
	public void onlineFooterHoldsTheBannerWhenTheFeedFailsToLoad() throws Exception {
		// Nothing listens on this port, so loading the feed fails and the footer must fall back to
		// the banner.
		System.setProperty("fourads.feed", "http://localhost:" + freePort() + "/ads/feed.xml");
		Play.music();
		assertBanner(Play.start(OnlineGame.class, "1", null));
	}
	
	@Test
	public void onlineFooterShowsTheFourAdsOfTheServedFeed() throws Exception {
		int port = freePort();
		// The README's command for the ad stand-in, on a free port.
		Process server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(port), "--bind", "127.0.0.1",
				"--directory", "stubs").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		try {
			String ads = "http://localhost:" + port + "/ads/";
			// Polls until the server answers for the feed, because the process needs time before
			// it listens.
			Play.waitFor("the ad stand-in", () -> {
				try {
					new URL(ads + "feed.xml").openStream().close();
					return true;
				} catch (IOException e) {
					return false;
				}
			});
			System.setProperty("fourads.feed", ads + "feed.xml");
			Play.music();
			OnlineGame game = Play.start(OnlineGame.class, "1", null);
			// Waits until the fourth ad is shown, then expects each of the four images to be 80
			// pixels wide.
			Play.waitFor("the ads", () -> game.ad4.getVisibility() == View.VISIBLE);
			for (ImageView ad : new ImageView[] {game.ad1, game.ad2, game.ad3, game.ad4})
				assertEquals(80, ad.getDrawable().getIntrinsicWidth());
			
			game.ad3.performClick();
			Intent link = shadowOf(game).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			// The third ad's link is resolved against the feed's address, so it opens as an
			// absolute page3.html URL in the same ads directory.
			assertEquals(ads + "page3.html", link.getDataString());
		} finally {
			server.destroy();
		}
	}
}
