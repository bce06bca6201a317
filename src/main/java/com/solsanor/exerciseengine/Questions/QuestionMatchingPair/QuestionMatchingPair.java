/*
 * Holds one matching-pair question: an instruction, two columns of AnswerMatchingPair items and a
 * type string, all given at construction. The lists are stored as passed, so later changes the
 * caller makes to them show through the getters.
 */
package com.solsanor.exerciseengine.Questions.QuestionMatchingPair;

import com.solsanor.exerciseengine.Model.Question;

import java.util.ArrayList;

public class QuestionMatchingPair extends Question {
	private String instruction ;
	private ArrayList<AnswerMatchingPair> collumn1 ;
	private ArrayList<AnswerMatchingPair> collumn2 ;
	/**
	 * Returned by getType in place of Question's own; it has no setter, so it stays as set at
	 * construction.
	 */
	private String type ;

	public QuestionMatchingPair(String type,String instruction,
			ArrayList<AnswerMatchingPair> collumn1,
			ArrayList<AnswerMatchingPair> collumn2) {
		super();
		this.type = type ;
		this.instruction = instruction;
		this.collumn1 = collumn1;
		this.collumn2 = collumn2;
	}
	public String getInstruction() {
		return instruction;
	}
	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}
	public ArrayList<AnswerMatchingPair> getCollumn1() {
		return collumn1;
	}
	public void setCollumn1(ArrayList<AnswerMatchingPair> collumn1) {
		this.collumn1 = collumn1;
	}
	public ArrayList<AnswerMatchingPair> getCollumn2() {
		return collumn2;
	}
	public void setCollumn2(ArrayList<AnswerMatchingPair> collumn2) {
		this.collumn2 = collumn2;
	}
	@Override
	public String getType() {
		return type;
	}
	

}
