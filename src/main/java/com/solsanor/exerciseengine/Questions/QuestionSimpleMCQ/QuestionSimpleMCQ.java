/*
 * Holds one single-answer MCQ as it was parsed: type name, instruction, the one correct answer,
 * the incorrect answers and the content. Unlike QuestionAdvancedMCQ, the correct answer is a
 * single String rather than a list. The getters return the stored fields unchanged.
 */
package com.solsanor.exerciseengine.Questions.QuestionSimpleMCQ;

import com.solsanor.exerciseengine.Model.Question;

import java.util.ArrayList;

/**
 * One instruction, an optional content, the correct answer and the incorrect ones. Instruction
 * and content may contain HTML.
 */
public class QuestionSimpleMCQ extends Question {

	private String type;
	private String instruction;
	private String answerCorrect;
	private ArrayList<String> answersIncorrect;
	private String content;

	public QuestionSimpleMCQ(String type, String instruction, String answerCorrect,
			ArrayList<String> answersIncorrect, String content) {
		super();
		this.type = type;
		this.instruction = instruction;
		this.answerCorrect = answerCorrect;
		this.answersIncorrect = answersIncorrect;
		this.content = content;
	}

	public String getInstruction() {
		return instruction;
	}

	public String getAnswerCorrect() {
		return answerCorrect;
	}

	public ArrayList<String> getAnswersIncorrect() {
		return answersIncorrect;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String getType() {
		return type;
	}
}
