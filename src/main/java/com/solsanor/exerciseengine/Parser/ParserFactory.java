/*
 * Singleton lookup that turns a question type name into the singleton parser for that question
 * type. Callers pass the type string a parser stored with a question, then call parse on the
 * parser they get back. getParserQuestion holds no state, so repeated calls with the same name
 * give the same parser object.
 */
package com.solsanor.exerciseengine.Parser;

import com.solsanor.exerciseengine.Model.QuestionType;
import com.solsanor.exerciseengine.Questions.QuestionAdvancedMCQ.ParserQuestionAdvancedMCQ;
import com.solsanor.exerciseengine.Questions.QuestionClozeTestMCQ.ParserQuestionClozeTestMCQ;
import com.solsanor.exerciseengine.Questions.QuestionContainer.ParserQuestionContainer;
import com.solsanor.exerciseengine.Questions.QuestionMagicFinger.ParserQuestionMagicFinger;
import com.solsanor.exerciseengine.Questions.QuestionSimpleMCQ.ParserQuestionSimpleMCQ;
import com.solsanor.exerciseengine.Questions.QuestionTextSelection.ParserQuestionTextSelection;

/**
 * Gives the parser of a question type name. Matching pairs are read as QuestionMagicFinger.
 * An unknown type gives null.
 */
public class ParserFactory {
	private static ParserFactory instance = null;

	private ParserFactory() {
	}

	/**
	 * Created on the first call and returned unchanged on every later call.
	 */
	public static ParserFactory getInstance() {
		if (instance == null) {
			instance = new ParserFactory();
		}
		return instance;
	}

	public ParserQuestion getParserQuestion(String type) {
		// Tests run in order, calling equals on each constant's string so a null type never throws
		// and falls through all seven tests. The enum does not override toString, so each constant
		// yields its own name, e.g. "questionAdvancedMCQ" selects ParserQuestionAdvancedMCQ.
		return QuestionType.questionSimpleMCQ.toString().equals(type) ? ParserQuestionSimpleMCQ.getInstance() :
				QuestionType.questionClozeTestMCQ.toString().equals(type) ? ParserQuestionClozeTestMCQ.getInstance() :
				QuestionType.questionContainer.toString().equals(type) ? ParserQuestionContainer.getInstance() :
				QuestionType.questionMatchingPair.toString().equals(type) ? ParserQuestionMagicFinger.getInstance() :
				QuestionType.questionMagicFinger.toString().equals(type) ? ParserQuestionMagicFinger.getInstance() :
				QuestionType.questionTextSelection.toString().equals(type) ? ParserQuestionTextSelection.getInstance() :
				QuestionType.questionAdvancedMCQ.toString().equals(type) ? ParserQuestionAdvancedMCQ.getInstance() : null;
	}
}
