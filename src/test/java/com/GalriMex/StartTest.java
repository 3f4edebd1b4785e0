package com.GalriMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the launcher screen, then a game from its first button.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	
	@Before
	public void setUp() {
		Play.offlineWithMusic();
	}
	
	@After
	public void tearDown() {
		Play.destroyGames();
	}
	
	@Test
	public void tenQuestionsButtonShowsTheFirstQuestion() {
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		ViewGroup buttons = (ViewGroup) menu.findViewById(android.R.id.content);
		((ViewGroup) buttons.getChildAt(0)).getChildAt(0).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("10", intent.getStringExtra("game"));
		
		Play.games.add(Robolectric.buildActivity(GameActivity.class, intent).setup());
		GameActivity game = Play.games.get(0).get();
		Play.answersUp(game);
		assertEquals("Question 1", game.questionNumT.getText().toString());
		assertEquals(View.VISIBLE, game.answerDL.getVisibility());
		for (TextView answer : new TextView[] {game.answerAT, game.answerBT, game.answerCT, game.answerDT})
			assertFalse(answer.getText().toString().isEmpty());
		assertTrue(game.currentQuestion.answers.size() == 4);
	}
}
