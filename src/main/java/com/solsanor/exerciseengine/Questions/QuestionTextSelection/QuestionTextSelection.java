/*
 * Holds one parsed text-selection question: the constructor sets the type, instruction, content
 * and answer list once, and the getters only read them back. getType returns the stored type
 * string, not a fixed value. The parser passes an instruction that already has its highlight marks
 * turned into bold-underline tags.
 */
package com.solsanor.exerciseengine.Questions.QuestionTextSelection;

import com.solsanor.exerciseengine.Model.Question;

import java.util.ArrayList;

/**
 * A text to show word by word, and the words or expressions of it to select.
 */
public class QuestionTextSelection extends Question {

	private String type;
	private String instruction;
	private String content;
	private ArrayList<String> listAnswers;

	public QuestionTextSelection(String type, String instruction, String content,
								 ArrayList<String> listAnswers) {
		super();
		this.type = type;
		this.instruction = instruction;
		this.content = content;
		// The list is kept by reference, and getListAnswers returns that same object, so a caller
		// that edits it changes this question's answers.
		this.listAnswers = listAnswers;
	}

	public String getInstruction() {
		return instruction;
	}

	public String getContent() {
		return content;
	}

	public ArrayList<String> getListAnswers() {
		return listAnswers;
	}

	@Override
	public String getType() {
		return type;
	}
}
