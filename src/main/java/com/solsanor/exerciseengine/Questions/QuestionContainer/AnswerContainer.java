package com.solsanor.exerciseengine.Questions.QuestionContainer;

import java.util.ArrayList;

/**
 * One drop target: the answers it expects and the answers the user has placed in it.
 * ControllerQuestionContainer.correctResult compares the two.
 */
public class AnswerContainer
{
	/**
	 * List of the answers corresponding to this specific answer container
	 */
	private ArrayList<String> listAnswerCorrect;

	/**
	 * List of the current answers currently placed in this particular answer container by the user
	 */
	private ArrayList<String> currentAnswers;

	private String nameContainer;
	
	public AnswerContainer(ArrayList<String> listAnswerCorrect, String nameContainer)
	{
		this.listAnswerCorrect = listAnswerCorrect;
		this.currentAnswers = new ArrayList<String>();
		this.nameContainer = nameContainer;
	}
	
	/**
	 * The size of this list is also used by the drag listener as this container's capacity.
	 */
	public ArrayList<String> getListAnswerCorrect()
	{
		return listAnswerCorrect;
	}
	
	public void setListAnswerCorrect(ArrayList<String> listAnswerCorrect)
	{
		this.listAnswerCorrect = listAnswerCorrect;
	}

	/**
	 * Returns the live list; the controller adds and removes entries on it directly.
	 */
	public ArrayList<String> getCurrentAnswer()
	{
		return currentAnswers;
	}
	
	public void setCurrentAnswer(ArrayList<String> currentAnswer)
	{
		this.currentAnswers = currentAnswer;
	}

	public String getNameContainer()
	{
		return nameContainer;
	}
}
