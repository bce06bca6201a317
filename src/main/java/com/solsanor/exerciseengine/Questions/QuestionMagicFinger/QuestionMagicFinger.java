/*
 * Holds one matching question: a type string, an instruction that may contain HTML tags, and two
 * lists of AnswerMagicFinger for the two columns.
 */
package com.solsanor.exerciseengine.Questions.QuestionMagicFinger;

import com.solsanor.exerciseengine.Model.Question;

import java.util.ArrayList;

public class QuestionMagicFinger extends Question{

	private   String      type;
	private   String      instruction;
	private   ArrayList<AnswerMagicFinger> collumn1;
	private   ArrayList<AnswerMagicFinger> collumn2;
	
	public QuestionMagicFinger(String type, String  instruction, ArrayList<AnswerMagicFinger> collumn1, ArrayList<AnswerMagicFinger> collumn2) {
		super();
		this.type 		     = type;
        this.instruction     = instruction;
		this.collumn1        = collumn1;
        this.collumn2        = collumn2;
	}

	public String getInstruction() {
		return this.instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}
	
	/**
	 * Returns the stored list itself, so a caller that shuffles or edits it changes this question
	 * too.
	 */
	public ArrayList<AnswerMagicFinger> getCollumn1() {
		return collumn1;
	}
	public void setCollumn1(ArrayList<AnswerMagicFinger> collumn1) {
		this.collumn1 = collumn1;
	}
	public ArrayList<AnswerMagicFinger> getCollumn2() {
		return collumn2;
	}
	public void setCollumn2(ArrayList<AnswerMagicFinger> collumn2) {
		this.collumn2 = collumn2;
	}

	@Override
	public String  getType() {
		return this.type;
	}
}
