package com.quizzes.parser;

/**
 * One of a question's four answers.
 */
public class Answer {
	
	public String answerText;												//Tekst odgovora
	public boolean isTrue = false;											//Da li je odgovor tacan
}
