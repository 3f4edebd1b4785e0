package com.quizzes.parser;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;

/**
 * Reads the player's statistics from the app's own storage, statistics.xml, for example
 * &lt;statistics&gt;&lt;level&gt;3&lt;/level&gt;&lt;/statistics&gt;.
 */
public class StatisticsParser {
	
	static final String FILE = "statistics.xml";
	
	Context context;
	public Statistics s = new Statistics();									//Ucitana statistika
	
	public StatisticsParser(Context context) {
		this.context = context;
	}
	
	/**
	 * With nothing stored, the statistics keep their starting values and the level is 0.
	 */
	public void loadStatistics() {
		s = new Statistics();
		File file = new File(context.getFilesDir(), FILE);
		if (!file.exists())
			return;
		try {
			for (String level : XmlTexts.read(new FileInputStream(file), "level"))
				s.level = Integer.parseInt(level);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
