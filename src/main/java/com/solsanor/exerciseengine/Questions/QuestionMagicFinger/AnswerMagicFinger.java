package com.solsanor.exerciseengine.Questions.QuestionMagicFinger;

/**
 * One word of a column. A link is right when both of its ends carry the same reference.
 */
public class AnswerMagicFinger {

	private String text;
	private int reference;

	public AnswerMagicFinger(String text, int reference) {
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
