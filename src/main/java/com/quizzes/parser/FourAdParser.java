package com.quizzes.parser;

import java.net.URL;
import java.util.ArrayList;

/**
 * Reads the feed of the four footer ads. The feed's address is the system property
 * fourads.feed, by default the ad stand-in served on this machine (see README).
 */
public class FourAdParser {
	
	public static final String FEED = "http://localhost:8000/ads/feed.xml";
	
	public ArrayList<String> promenjive = new ArrayList<String>();			//Link, slika, link, slika ... za cetiri reklame
	
	/**
	 * Each ad's link and image go in that order, each resolved against the feed's address.
	 */
	public void loadXml() throws Exception {
		URL feed = new URL(System.getProperty("fourads.feed", FEED));
		for (String entry : XmlTexts.read(feed.openStream(), "link", "image"))
			promenjive.add(new URL(feed, entry).toString());
	}
}
