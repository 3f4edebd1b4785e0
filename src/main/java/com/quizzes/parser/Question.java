package com.quizzes.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * One question of the bundled question file with its four answers. The text "none" means the
 * question has no text, and the image "none" that it has no image.
 */
public class Question {
	
	public int id;															//Pozicija pitanja u fajlu
	public String questionText;												//Tekst pitanja
	public String questionImage;											//Ime drawable slike pitanja
	public List<Answer> answers = new ArrayList<Answer>();					//Odgovori, jedan je tacan
	public boolean set = false;												//Da li je pitanje vec postavljeno
}
