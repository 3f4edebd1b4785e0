/*
 * Builds the results screen in code from the Intent extras: onCreate makes a vertical
 * LinearLayout, adds one 18-sp text line per value through addLine, and only then sets it as the
 * content view. The bot lines appear only when a botName extra is present.
 */
package com.GalriMex;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The results screen: it shows every value that GameActivity sends at the end of a game.
 */
public class FinishGameActivity extends Activity {
	
	/**
	 * Holds the lines in the order they were added. addLine writes into it, so it must exist
	 * before the first call.
	 */
	LinearLayout results;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle receiveBundle = getIntent().getExtras();
		String game = receiveBundle.getString("game");
		
		results = new LinearLayout(this);
		results.setOrientation(LinearLayout.VERTICAL);
		results.setPadding(24, 24, 24, 24);
		// The mode is matched ignoring case, so both errors and Errors read Sudden Death. Any
		// other value, such as 10, reads 10 questions.
		addLine(game.equalsIgnoreCase("errors") ? "Sudden Death" : game + " questions");
		addLine("Score: " + receiveBundle.getLong("score") + " pts");
		addLine("Best answer: " + receiveBundle.getLong("maxPerQuestion") + " pts");
		addLine("Right answers: " + receiveBundle.getInt("trueAnswer"));
		addLine("Wrong answers: " + receiveBundle.getInt("wrongAnswer"));
		addLine("Longest streak: " + receiveBundle.getInt("longestStrike"));
		addLine("Wrong run: " + receiveBundle.getInt("longestWrongStrike"));
		addLine("Average answer time: " + receiveBundle.getDouble("averageAnswerTime") + " s");
		// Only a challenge sends the bot's data.
		if (receiveBundle.getString("botName") != null) {
			addLine("Bot: " + receiveBundle.getString("botName") + ", level " + receiveBundle.getInt("botLevel")
					+ ", avatar " + receiveBundle.getString("botAvatar"));
			addLine("Bot score: " + receiveBundle.getLong("botPoints") + " pts");
		}
		setContentView(results);
	}
	
	void addLine(String text) {
		TextView line = new TextView(this);
		line.setText(text);
		line.setTextSize(18);
		results.addView(line);
	}
}
