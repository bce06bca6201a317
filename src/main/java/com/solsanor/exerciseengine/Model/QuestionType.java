package com.solsanor.exerciseengine.Model;

/**
 * The question types. Parsers store QuestionType.X.toString(), so FragmentFactory can compare
 * types with ==.
 */
public enum QuestionType {
	questionClozeTestMCQ, questionMatchingPair, questionSimpleMCQ, questionTextSelection,
	questionContainer, questionAdvancedMCQ, questionMagicFinger
}
