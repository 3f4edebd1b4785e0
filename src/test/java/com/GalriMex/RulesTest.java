/*
 * Checks the question file's shape, what a first run loads from empty storage and how the bot
 * scores an answer, all without starting a game.
 */
package com.GalriMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quizzes.parser.Answer;
import com.quizzes.parser.InactiveQuestionsParser;
import com.quizzes.parser.Question;
import com.quizzes.parser.QuestionsParser;
import com.quizzes.parser.StatisticsParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules that the game rests on: the question file, a first run's storage, the bot.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	
	@Test
	public void everyBundledQuestionHasItsPositionAsIdAndOneTrueAnswerOfFour() throws Exception {
		QuestionsParser parser = new QuestionsParser();
		parser.parseQuestion(RuntimeEnvironment.getApplication());
		// The bundled file holds 12 questions, numbered 0 to 11 by position.
		assertEquals(12, parser.questions.size());
		for (int i = 0; i < parser.questions.size(); i++) {
			Question question = parser.questions.get(i);
			assertEquals(i, question.id);
			assertEquals(4, question.answers.size());
			int right = 0;
			for (Answer answer : question.answers)
				right += answer.isTrue ? 1 : 0;
			assertEquals(question.questionText, 1, right);
		}
		// The last question has no text, only an image.
		assertEquals("none", parser.questions.get(11).questionText);
		assertEquals("question_circle", parser.questions.get(11).questionImage);
	}
	
	@Test
	public void firstRunHasNoAskedQuestionsAndLevelZero() {
		InactiveQuestionsParser asked = new InactiveQuestionsParser(RuntimeEnvironment.getApplication());
		asked.loadinnactiveQuestions();
		assertTrue(asked.innactiveQuestionID.isEmpty());
		StatisticsParser statistics = new StatisticsParser(RuntimeEnvironment.getApplication());
		statistics.loadStatistics();
		assertEquals(0, statistics.s.level);
	}
	
	@Test
	public void botAnswersByLevelWithAStreakBonus() {
		// The bot's scoring runs on a bare instance: only its fields are set and no lifecycle
		// method runs.
		GameActivity game = new GameActivity();
		game.botLevel = 0;
		game.botStrike = 2;
		game.generateBotPointsForAnswer();
		// At level 0 the bot scores nothing, and its streak of 2 is reset.
		assertEquals(0, game.botPoints);
		assertEquals(0, game.botStrike);
		
		// Far above the player, the bot is always right: 0 to 50 points, plus 10 a streak step.
		game.botLevel = 100;
		for (int i = 0; i < 3; i++)
			game.generateBotPointsForAnswer();
		assertEquals(3, game.botStrike);
		// Three answers of 0 to 50 give 0 to 150, and the streak steps add 30 more, hence 30 to
		// 180.
		assertTrue(game.botPoints >= 30 && game.botPoints <= 180);
	}
}
