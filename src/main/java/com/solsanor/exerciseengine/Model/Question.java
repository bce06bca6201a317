package com.solsanor.exerciseengine.Model;

/**
 * Base of every question class. The type is the name of a QuestionType, as the parsers store it.
 */
public abstract class Question {

	public abstract String getType();
}
