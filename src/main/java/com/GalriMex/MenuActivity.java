package com.GalriMex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The launcher screen: one button a game mode. Each starts GameActivity with the "game" extra,
 * and the challenge also with the bot's data.
 */
public class MenuActivity extends Activity {
	
	String name;															//Ime igraca
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launcher passes no extras; the game's main menu button passes the player name.
		if (getIntent().getExtras() != null)
			name = getIntent().getExtras().getString("name");
		
		LinearLayout menu = new LinearLayout(this);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setGravity(Gravity.CENTER);
		addGameButton(menu, "10 questions", "10", null);
		addGameButton(menu, "Sudden Death", "errors", null);
		addGameButton(menu, "Challenge", "10", "Robo");
		setContentView(menu);
	}
	
	void addGameButton(LinearLayout menu, String text, final String game, final String botName) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle sendBundle = new Bundle();
				sendBundle.putString("game", game);
				sendBundle.putString("name", name);
				if (botName != null) {
					sendBundle.putString("botName", botName);
					sendBundle.putInt("botLevel", 5);
					sendBundle.putString("botAvatar", "1");
				}
				Intent i = new Intent(MenuActivity.this, GameActivity.class);
				i.putExtras(sendBundle);
				startActivityForResult(i, 1);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		});
		menu.addView(button);
	}
}
