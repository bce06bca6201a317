/*
 * Holds one advanced MCQ as the parser built it: type name, instruction, correct and incorrect
 * answer lists, and content. The getters return the stored lists themselves. The fragment reads
 * them to build buttons, and the controller reads the correct list to check a selection.
 */
package com.solsanor.exerciseengine.Questions.QuestionAdvancedMCQ;

import com.solsanor.exerciseengine.Model.Question;

import java.util.ArrayList;

/**
 * A multiple choice question with one or more correct answers. Content is "" when absent.
 */
public class QuestionAdvancedMCQ extends Question {

	private String type;
	private String instruction;
	/**
	 * Compared with the selection as a set, so the order and duplicates in this list do not change
	 * the result.
	 */
	private ArrayList<String> listAnswerCorrect;
	private ArrayList<String> listAnswerIncorrect;
	private String content;

	public QuestionAdvancedMCQ(String type, String instruction, ArrayList<String> listAnswerCorrect,
							   ArrayList<String> listAnswerIncorrect, String content) {
		super();
		this.type = type;
		this.instruction = instruction;
		this.listAnswerCorrect = listAnswerCorrect;
		this.listAnswerIncorrect = listAnswerIncorrect;
		this.content = content;
	}

	public String getInstruction() {
		return instruction;
	}

	public ArrayList<String> getListAnswerCorrect() {
		return listAnswerCorrect;
	}

	public ArrayList<String> getListAnswerIncorrect() {
		return listAnswerIncorrect;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String getType() {
		return type;
	}
}
