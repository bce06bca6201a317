package com.solsanor.exerciseengine.Questions.QuestionMatchingPair;

/**
 * One word of a column. A pair is right when both of its words carry the same reference.
 */
public class AnswerMatchingPair {

	private String text;
	private int reference;

	public AnswerMatchingPair(String text, int reference) {
		this.text = text;
		this.reference = reference;
	}

	public String getText() {
		return text;
	}

	public int getReference() {
		return reference;
	}
}
