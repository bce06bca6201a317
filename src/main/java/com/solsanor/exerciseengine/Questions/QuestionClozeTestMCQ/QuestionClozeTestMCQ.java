/*
 * Holds one cloze test as it was parsed: type name, instruction, the answers list and the content
 * text that carries the gaps. The class has no logic of its own, and its getters return the stored
 * fields unchanged.
 */
package com.solsanor.exerciseengine.Questions.QuestionClozeTestMCQ;

import com.solsanor.exerciseengine.Model.Question;

import java.util.ArrayList;

/**
 * A text whose [correction] markers are gaps, and one answer per gap, in gap order.
 */
public class QuestionClozeTestMCQ extends Question {

	private String type;
	private String instruction;
	private ArrayList<AnswerClozeTestMCQ> listAnswer;
	private String content;

	public QuestionClozeTestMCQ(String type, String instruction,
			ArrayList<AnswerClozeTestMCQ> listAnswer, String content) {
		super();
		this.type = type;
		this.instruction = instruction;
		this.listAnswer = listAnswer;
		this.content = content;
	}

	public String getInstruction() {
		return instruction;
	}

	public ArrayList<AnswerClozeTestMCQ> getListAnswer() {
		return listAnswer;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String getType() {
		return type;
	}
}
