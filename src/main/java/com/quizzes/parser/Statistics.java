package com.quizzes.parser;

/**
 * The player's stored statistics.
 */
public class Statistics {
	
	public int level = 0;													//Level igraca
}
