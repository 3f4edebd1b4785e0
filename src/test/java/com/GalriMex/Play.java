package com.GalriMex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Test helpers, and the base of the tests that play offline games. GameActivity's timers run in
 * real time on their own threads and post to the main looper; the animations run on
 * Robolectric's clock, which advance() moves on.
 */
abstract class Play {
	
	@Before
	public void setUpOfflineGame() {
		offlineWithMusic();
	}
	
	@After
	public void tearDownGames() {
		destroyGames();
	}
	
	/**
	 * No active network, so the footer takes its offline branch and no test request leaves the
	 * machine.
	 */
	static void offlineWithMusic() {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		music();
	}
	
	/** The question music gets media info, so that MediaPlayer.create gives a player. */
	static void music() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.GalriMex/" + R.raw.zvukzapitanje),
				new ShadowMediaPlayer.MediaInfo(20000, 0));
	}
	
	/** The games that a test started, destroyed after it so that their timers stop. */
	static final List<ActivityController<? extends GameActivity>> games = new ArrayList<>();
	
	static <T extends GameActivity> ActivityController<T> build(Class<T> type, String game, String botName) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("game", game).putExtra("name", "Ana");
		if (botName != null)
			intent.putExtra("botName", botName).putExtra("botLevel", 10).putExtra("botAvatar", "7");
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		games.add(controller);
		return controller;
	}
	
	static <T extends GameActivity> T start(Class<T> type, String game, String botName) {
		return build(type, game, botName).get();
	}
	
	static void destroyGames() {
		for (ActivityController<? extends GameActivity> game : games)
			game.destroy();
		games.clear();
	}
	
	/** Waits in real time, running what the timers post to the main looper. */
	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// One task at a time, so that the wait ends before a frame moves the clock on.
			ShadowLooper looper = shadowOf(Looper.getMainLooper());
			while (!condition.getAsBoolean() && !looper.isIdle())
				looper.runOneTask();
		}
	}
	
	/** Moves Robolectric's clock on, which runs the animations and delayed messages. */
	static void advance(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
	
	/** Waits until the current question's answers can be tapped. */
	static void answersUp(GameActivity game) {
		waitFor("the answers", () -> game.canAnswer);
	}
	
	static boolean playing(MediaPlayer player) {
		return player != null && player.isPlaying();
	}
}
