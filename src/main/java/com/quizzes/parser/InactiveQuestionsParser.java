package com.quizzes.parser;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Keeps the ids of the questions already asked in the app's own storage, in
 * innactiveQuestions.xml, so that the next game skips them.
 */
public class InactiveQuestionsParser {
	
	static final String FILE = "innactiveQuestions.xml";
	
	Context context;
	public ArrayList<Integer> innactiveQuestionID = new ArrayList<Integer>();	//ID-jevi vec postavljenih pitanja
	
	public InactiveQuestionsParser(Context context) {
		this.context = context;
	}
	
	/**
	 * Reads the saved ids. On a first run nothing is saved and the list stays empty.
	 */
	public void loadinnactiveQuestions() {
		innactiveQuestionID.clear();
		File file = new File(context.getFilesDir(), FILE);
		if (!file.exists())
			return;
		try {
			for (String id : XmlTexts.read(new FileInputStream(file), "id"))
				innactiveQuestionID.add(Integer.valueOf(id));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void saveInnactiveQuestions() {
		StringBuilder xml = new StringBuilder("<questions>");
		for (Integer id : innactiveQuestionID)
			xml.append("<id>").append(id).append("</id>");
		xml.append("</questions>");
		try {
			OutputStream out = context.openFileOutput(FILE, Context.MODE_PRIVATE);
			out.write(xml.toString().getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
