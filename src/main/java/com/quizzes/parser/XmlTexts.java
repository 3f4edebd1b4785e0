package com.quizzes.parser;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the texts of the named elements of an XML stream, in document order, and closes it.
 */
final class XmlTexts {
	
	static ArrayList<String> read(InputStream in, String... tags) throws Exception {
		ArrayList<String> texts = new ArrayList<String>();
		List<String> names = Arrays.asList(tags);
		try {
			XmlPullParser xml = Xml.newPullParser();
			xml.setInput(in, "UTF-8");
			for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				if (event == XmlPullParser.START_TAG && names.contains(xml.getName()))
					texts.add(xml.nextText().trim());
			}
		} finally {
			in.close();
		}
		return texts;
	}
}
