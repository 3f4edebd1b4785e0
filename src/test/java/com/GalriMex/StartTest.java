/*
 * Robolectric tests that click the launcher menu's buttons and check the Intent each click starts,
 * by target class and extras. The first test then builds the game screen from that same Intent and
 * checks its first question. The games list and answersUp come from the Play base class.
 */
package com.GalriMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the launcher screen, then a game from its first button.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Play {
	
	@Test
	public void tenQuestionsButtonShowsTheFirstQuestion() {
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		// The content view's first child holds the menu buttons, so child 0 of it is the first
		// button.
		ViewGroup buttons = (ViewGroup) menu.findViewById(android.R.id.content);
		((ViewGroup) buttons.getChildAt(0)).getChildAt(0).performClick();
		// The click only records the Intent, so the test reads it here instead of a real launch.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("10", intent.getStringExtra("game"));
		
		// Reusing the recorded Intent hands GameActivity the same "game" extra of "10".
		games.add(Robolectric.buildActivity(GameActivity.class, intent).setup());
		GameActivity game = games.get(0).get();
		answersUp(game);
		assertEquals("Question 1", game.questionNumT.getText().toString());
		assertEquals(View.VISIBLE, game.questionT.getVisibility());
		// Order A to D must match answer indexes 0 to 3.
		TextView[] answers = {game.answerAT, game.answerBT, game.answerCT, game.answerDT};
		for (int i = 0; i < 4; i++)
			assertEquals(game.currentQuestion.answers.get(i).answerText, answers[i].getText().toString());
		assertEquals(View.VISIBLE, game.answerDL.getVisibility());
	}
	
	@Test
	public void menuStartsSuddenDeathAndTheChallengeWithThePlayersName() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("name", "Ana")).setup().get();
		ViewGroup buttons = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
		buttons.getChildAt(1).performClick();
		// Each call takes the recorded Intent off the queue, so the later call gets the challenge
		// Intent.
		Intent suddenDeath = shadowOf(menu).getNextStartedActivity();
		assertEquals("errors", suddenDeath.getStringExtra("game"));
		assertEquals("Ana", suddenDeath.getStringExtra("name"));
		assertNull(suddenDeath.getStringExtra("botName"));
		buttons.getChildAt(2).performClick();
		Intent challenge = shadowOf(menu).getNextStartedActivity();
		assertEquals("10", challenge.getStringExtra("game"));
		assertEquals("Ana", challenge.getStringExtra("name"));
		assertEquals("Robo", challenge.getStringExtra("botName"));
		// The default of -1 makes a missing extra fail instead of passing.
		assertEquals(5, challenge.getIntExtra("botLevel", -1));
		assertEquals("1", challenge.getStringExtra("botAvatar"));
	}
}
