/*
 * Holds one container-sorting question as it was parsed: its type name, its instruction and the
 * list of AnswerContainer entries. The getters return the stored fields unchanged.
 */
package com.solsanor.exerciseengine.Questions.QuestionContainer;

import com.solsanor.exerciseengine.Model.Question;

import java.util.ArrayList;

/**
 * An instruction and the named containers, each with the words that belong in it.
 */
public class QuestionContainer extends Question {

	private String type;
	private String instruction;
	private ArrayList<AnswerContainer> listAnswer;

	public QuestionContainer(String type, String instruction, ArrayList<AnswerContainer> listAnswer) {
		super();
		this.type = type;
		this.instruction = instruction;
		this.listAnswer = listAnswer;
	}

	public String getInstruction() {
		return instruction;
	}

	public ArrayList<AnswerContainer> getListAnswer() {
		return listAnswer;
	}

	@Override
	public String getType() {
		return type;
	}
}
