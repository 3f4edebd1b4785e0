/*
 * Plays whole games through GameActivity, inheriting Play's offline setup and teardown, and checks
 * what the screen, the sounds and the results Intent show at each step. Each test starts a game
 * with Play.start or Play.build and waits in real time for the answers with answersUp. It then
 * taps a slot through answer and moves Robolectric's clock with advance for the animations. The
 * helpers map slots 0 to 3 onto answers A to D, both for the tap targets and for the image views
 * whose background turns green, red or gray.
 */
package com.GalriMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quizzes.parser.InactiveQuestionsParser;
import com.quizzes.parser.Question;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The game's jobs, each through GameActivity as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest extends Play {
	
	/**
	 * Drawables per slot A to D, indexed the same way as the slot numbers that slotOf returns.
	 */
	static final int[] GREEN = {R.drawable.agreen, R.drawable.bgreen, R.drawable.cgreen, R.drawable.dgreen};
	static final int[] RED = {R.drawable.ared, R.drawable.bred, R.drawable.cred, R.drawable.dred};
	static final int[] GRAY = {R.drawable.agray, R.drawable.bgray, R.drawable.cgray, R.drawable.dgray};
	
	/**
	 * Returns the first of the four slots whose answer has the wanted truth. With one true answer
	 * of four, asking for false gives the lowest wrong slot. Throws if no slot matches.
	 */
	static int slotOf(GameActivity game, boolean isTrue) {
		for (int i = 0; i < 4; i++)
			if (game.currentQuestion.answers.get(i).isTrue == isTrue)
				return i;
		throw new AssertionError();
	}
	
	/** Taps the true or a wrong answer of the current question and returns its slot. */
	static int answer(GameActivity game, boolean isTrue) {
		int slot = slotOf(game, isTrue);
		// The tap goes to the answer's layout, while the color is read from a separate image view,
		// see background.
		new LinearLayout[] {game.answerAL, game.answerBL, game.answerCL, game.answerDL}[slot].performClick();
		return slot;
	}
	
	static int background(GameActivity game, int slot) {
		View view = new LinearLayout[] {game.answerAI, game.answerBI, game.answerCI, game.answerDI}[slot];
		// Reads which drawable resource the slot's background was created from, so a color change
		// shows up as a different id.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}
	
	static Intent results(GameActivity game) {
		// peek leaves the started Intent queued, so the following get still returns it.
		Play.waitFor("the results", () -> shadowOf(game).peekNextStartedActivity() != null);
		Intent results = shadowOf(game).getNextStartedActivity();
		assertEquals(FinishGameActivity.class.getName(), results.getComponent().getClassName());
		assertTrue(game.isFinishing());
		return results;
	}
	
	@Test
	public void gameOfSetLengthScoresAndSendsResults() {
		GameActivity game = Play.start(GameActivity.class, "2", null);
		Play.answersUp(game);
		// A first right answer with no streak is worth 100 points and turns its slot green at
		// once.
		int right = answer(game, true);
		assertEquals(GREEN[right], background(game, right));
		assertEquals("100 pts", game.points.getText().toString());
		// Moves the clock past the answer's animation so the next question can come up.
		Play.advance(1500);
		Play.answersUp(game);
		assertEquals("Question 2", game.questionNumT.getText().toString());
		assertEquals("Streak: 1", game.strike.getText().toString());
		answer(game, true);
		// On a streak of 1 the second right answer adds 110 (210 minus 100), which is also the
		// best single answer sent as maxPerQuestion.
		assertEquals("210 pts", game.points.getText().toString());
		Play.advance(1500);
		
		// Two answers given at once: the first cycle is not charged as a timeout.
		Intent results = results(game);
		assertEquals(210, results.getLongExtra("score", -1));
		assertEquals(110, results.getLongExtra("maxPerQuestion", -1));
		assertEquals(2, results.getIntExtra("trueAnswer", -1));
		assertEquals(0, results.getIntExtra("wrongAnswer", -1));
		assertEquals(2, results.getIntExtra("longestStrike", -1));
		assertEquals(0, results.getIntExtra("longestWrongStrike", -1));
		assertEquals(0.0, results.getDoubleExtra("averageAnswerTime", -1), 0);
		assertEquals("2", results.getStringExtra("game"));
	}
	
	@Test
	public void suddenDeathEndsOnTheFifthWrongAnswer() {
		GameActivity game = Play.start(GameActivity.class, "Errors", null);
		assertEquals(game.parser.questions.size(), game.numberOfQuestions);
		for (int i = 0; i < 5; i++) {
			Play.answersUp(game);
			int right = slotOf(game, true);
			int wrong = answer(game, false);
			assertEquals(RED[wrong], background(game, wrong));
			// 50 ms is enough to reach the true answer's green blink. The further 1000 ms lets the
			// game move on.
			Play.advance(50);
			// The true answer blinks green.
			assertEquals(GREEN[right], background(game, right));
			Play.advance(1000);
		}
		Intent results = results(game);
		assertEquals(5, results.getIntExtra("wrongAnswer", -1));
		assertEquals(5, results.getIntExtra("longestWrongStrike", -1));
		// With no right answer the score stays 0. The five wrong answers in a row also make the
		// longest wrong run 5.
		assertEquals(0, results.getLongExtra("score", -1));
		assertEquals("Errors", results.getStringExtra("game"));
	}
	
	@Test
	public void challengeAgainstABotSendsItsResults() throws Exception {
		// Written before the game starts, so that it loads level 3 as the player's level.
		FileOutputStream statistics = new FileOutputStream(new File(
				RuntimeEnvironment.getApplication().getFilesDir(), "statistics.xml"));
		statistics.write("<statistics><level>3</level></statistics>".getBytes("UTF-8"));
		statistics.close();
		// Play.build adds bot level 10 and avatar 7 to the Intent, and the results must echo them
		// back.
		GameActivity game = Play.start(GameActivity.class, "1", "Robo");
		assertEquals(3, game.myLevel);
		Play.answersUp(game);
		answer(game, true);
		// At level 10 against level 3 the bot always answers right, for 20 to 70 points.
		assertTrue(game.botPoints >= 20 && game.botPoints <= 70);
		Play.advance(1500);
		
		Intent results = results(game);
		assertEquals("Robo", results.getStringExtra("botName"));
		assertEquals(10, results.getIntExtra("botLevel", -1));
		assertEquals("7", results.getStringExtra("botAvatar"));
		assertEquals(game.botPoints, results.getLongExtra("botPoints", -1));
		
		// Feeds the results Intent to the results screen and joins its lines, so each check can
		// search the whole text.
		FinishGameActivity finish = Robolectric.buildActivity(FinishGameActivity.class, results).setup().get();
		String shown = "";
		for (int i = 0; i < finish.results.getChildCount(); i++)
			shown += ((TextView) finish.results.getChildAt(i)).getText() + "\n";
		assertTrue(shown, shown.contains("Bot: Robo, level 10, avatar 7"));
		assertTrue(shown, shown.contains("Bot score: " + game.botPoints + " pts"));
		assertTrue(shown, shown.contains("Score: 100 pts"));
	}
	
	@Test
	public void noAnswerInTimeBreaksTheStreakAndMovesOn() {
		GameActivity game = Play.start(GameActivity.class, "3", null);
		Play.answersUp(game);
		answer(game, true);
		Play.advance(1500);
		Play.answersUp(game);
		// Lets the clock reach the point where the question music starts, then waits until it is
		// playing.
		Play.advance(300);
		Play.waitFor("the question music", () -> Play.playing(game.mediaPlayer));
		
		// No tap is made, so the question counter only moves on when the game's own timer runs
		// out.
		Play.waitFor("the timeout", () -> game.currentQuestionNumber == 2);
		for (int slot = 0; slot < 4; slot++)
			assertEquals(GRAY[slot], background(game, slot));
		assertFalse(game.mediaPlayer.isPlaying());
		Play.waitFor("the third question", () -> game.questionNumT.getText().toString().equals("Question 3"));
		assertEquals("Strike: 0", game.strike.getText().toString());
		// The timeout counts as a wrong answer: the streak drops to 0, the wrong run becomes 1 and
		// the full 20000 ms is charged as answer time.
		assertEquals(0, game.strikeCount);
		assertEquals(1, game.strikeWrongCount);
		assertEquals(20000, game.totalAnswerTime);
	}
	
	@Test
	public void pauseShowsTheMenuAfterTheQuestion() {
		GameActivity game = Play.start(GameActivity.class, "2", "Robo");
		Play.answersUp(game);
		game.pauseL.performClick();
		TextView notice = (TextView) ((ViewGroup) game.hederFirstL.getChildAt(0)).getChildAt(0);
		assertEquals("The game will be paused after this question", notice.getText().toString());
		answer(game, true);
		Play.advance(1500);
		Play.waitFor("the pause menu", () -> game.questionNumT.getText().toString().equals("Quizz paused"));
		// The pause menu puts its buttons in the content's second child: resume, restart and main
		// menu, in that order.
		ViewGroup buttons = (ViewGroup) game.content.getChildAt(1);
		
		buttons.getChildAt(0).performClick();
		// Resume puts the question text and answer layouts back as the content's first two
		// children.
		assertSame(game.questionTextL, game.content.getChildAt(0));
		assertSame(game.answersL, game.content.getChildAt(1));
		Play.answersUp(game);
		assertEquals("Question 2", game.questionNumT.getText().toString());
		
		buttons.getChildAt(1).performClick();
		// Restart starts a new game with the same mode and the same bot extras.
		Intent restart = shadowOf(game).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), restart.getComponent().getClassName());
		assertEquals("2", restart.getStringExtra("game"));
		assertEquals("Robo", restart.getStringExtra("botName"));
		assertEquals(10, restart.getIntExtra("botLevel", -1));
		assertEquals("7", restart.getStringExtra("botAvatar"));
		
		buttons.getChildAt(2).performClick();
		Intent menu = shadowOf(game).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		// The main menu gets the player name that Play.build put in the Intent.
		assertEquals("Ana", menu.getStringExtra("name"));
	}
	
	@Test
	public void tapSwitchesBetweenQuestionTextAndImage() {
		// Only the two picture questions are left to ask: 10 has text too, 11 has none.
		InactiveQuestionsParser asked = new InactiveQuestionsParser(RuntimeEnvironment.getApplication());
		for (int id = 0; id < 10; id++)
			asked.innactiveQuestionID.add(id);
		asked.saveInnactiveQuestions();
		GameActivity game = Play.start(GameActivity.class, "2", null);
		for (int i = 0; i < 2; i++) {
			Play.answersUp(game);
			assertEquals(View.VISIBLE, game.questionBGL.getVisibility());
			assertEquals(View.GONE, game.questionBGT.getVisibility());
			// A tap on the image shows the text only where the question has text. For question 11,
			// whose text is none, the image stays shown.
			game.questionBGL.performClick();
			if (game.currentQuestion.id == 10) {
				// While the text is shown, the hidden image view holds the question_square
				// drawable.
				assertEquals(R.drawable.question_square, shadowOf(game.questionBGL.getDrawable()).getCreatedFromResId());
				assertEquals(View.GONE, game.questionBGL.getVisibility());
				assertEquals(View.VISIBLE, game.questionBGT.getVisibility());
				game.questionBGT.performClick();
			}
			assertEquals(View.VISIBLE, game.questionBGL.getVisibility());
			assertEquals(View.GONE, game.questionBGT.getVisibility());
			answer(game, true);
			Play.advance(1500);
		}
	}
	
	@Test
	public void askedQuestionsAreSkippedUntilAllHaveBeenAsked() {
		// build keeps the controller, so the first game can be paused and stopped and its asked
		// question is stored.
		ActivityController<GameActivity> first = Play.build(GameActivity.class, "1", null);
		Play.waitFor("the first question", () -> first.get().currentQuestion != null);
		int asked = first.get().currentQuestion.id;
		first.pause().stop();
		
		GameActivity second = Play.start(GameActivity.class, "1", null);
		for (Question question : second.parser.questions)
			assertEquals(question.id == asked, question.set);
		
		// Saves every other id as asked too, so all questions count as asked.
		for (int id = 0; id < second.parser.questions.size(); id++)
			if (id != asked)
				second.innactiveQuestionParser.innactiveQuestionID.add(id);
		second.innactiveQuestionParser.saveInnactiveQuestions();
		GameActivity third = Play.start(GameActivity.class, "1", null);
		Play.waitFor("the question after the reset", () -> third.currentQuestion != null);
		// With every question asked, the list starts over. The third game holds just the one id it
		// has asked since, and no question is flagged set.
		assertEquals(1, third.innactiveQuestionParser.innactiveQuestionID.size());
		for (Question question : third.parser.questions)
			assertFalse(question.set);
	}
	
	@Test
	public void soundsMusicAndAnalyticsFollowTheGame() {
		ActivityController<GameActivity> controller = Play.build(GameActivity.class, "2", null);
		GameActivity game = controller.get();
		// The analytics session starts while the activity starts up, and its log line carries the
		// key.
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").get(0).msg.startsWith("session start: GameActivity, key "));
		Play.answersUp(game);
		// Two sound effects play while the question comes up, before the answers can be tapped.
		assertTrue(shadowOf(game.snd.soundPool).wasResourcePlayed(R.raw.zvukulaskaekrana));
		assertTrue(shadowOf(game.snd.soundPool).wasResourcePlayed(R.raw.zvukpojavljivanjadugmeta));
		Play.advance(300);
		Play.waitFor("the question music", () -> Play.playing(game.mediaPlayer));
		MediaPlayer first = game.mediaPlayer;
		answer(game, true);
		// Answering stops the question music at once.
		assertFalse(game.mediaPlayer.isPlaying());
		assertTrue(shadowOf(game.snd.soundPool).wasResourcePlayed(R.raw.tacanodgovor));
		Play.advance(1500);
		
		Play.answersUp(game);
		Play.advance(300);
		Play.waitFor("the question music", () -> Play.playing(game.mediaPlayer));
		// Each question's player replaces the one before, which is released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		controller.pause().stop();
		// Stopping the activity stops the music and ends the analytics session without starting
		// any other screen.
		assertFalse(game.mediaPlayer.isPlaying());
		assertEquals("session end: GameActivity", ShadowLog.getLogsForTag("FlurryAgent").get(1).msg);
		assertNull(shadowOf(game).getNextStartedActivity());
		// Removed from the list so the teardown does not destroy this game a second time.
		Play.games.remove(controller);
		controller.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(game.mediaPlayer).getState());
	}
}
