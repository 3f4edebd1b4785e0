package com.quizzes.parser;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the bundled question file, assets/questions.xml.
 */
public class QuestionsParser {
	
	public ArrayList<Question> questions = new ArrayList<Question>();		//Pitanja redom iz fajla
	
	/**
	 * Each question's id is its position in the file, which GameActivity uses as its index in the
	 * list before the shuffle.
	 */
	public void parseQuestion(Context context) throws Exception {
		InputStream in = context.getAssets().open("questions.xml");
		try {
			XmlPullParser xml = Xml.newPullParser();
			xml.setInput(in, "UTF-8");
			Question question = null;
			for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				if (event != XmlPullParser.START_TAG)
					continue;
				if (xml.getName().equals("question")) {
					question = new Question();
					question.id = questions.size();
					question.questionText = xml.getAttributeValue(null, "text");
					question.questionImage = xml.getAttributeValue(null, "image");
					questions.add(question);
				}
				else if (xml.getName().equals("answer")) {
					Answer answer = new Answer();
					answer.isTrue = "true".equals(xml.getAttributeValue(null, "true"));
					answer.answerText = xml.nextText();
					question.answers.add(answer);
				}
			}
		} finally {
			in.close();
		}
	}
}
