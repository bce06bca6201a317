package com.solsanor.exerciseengine.Model;

/**
 * The question types. Parsers store QuestionType.X.toString(), and the factories compare a
 * question's type with it by equals.
 */
public enum QuestionType {
	questionClozeTestMCQ, questionMatchingPair, questionSimpleMCQ, questionTextSelection,
	questionContainer, questionAdvancedMCQ, questionMagicFinger
}
