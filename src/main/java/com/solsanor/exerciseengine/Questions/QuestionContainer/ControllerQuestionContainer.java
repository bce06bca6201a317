/*
 * Single shared controller for the container question. It holds the current QuestionContainer and
 * the AnswerContainer objects in play. The fragment registers those objects through
 * addContainerAnswer, and ChoiceDragListenerContainer edits their placed answers. correctResult
 * scores the placement, clears every placed answer, empties the list and then reports the outcome
 * to ControllerExercise. On a wrong result, it first has the fragment tagged "question" rebuild
 * its answer and container views.
 */
package com.solsanor.exerciseengine.Questions.QuestionContainer;

import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.GeneralController.ControllerQuestion;

import java.util.ArrayList;

public class ControllerQuestionContainer extends ControllerQuestion
{
	private static ControllerQuestionContainer instance = null;

	private QuestionContainer currentQuestion;
	private ArrayList<AnswerContainer> listCurrentAnswers = new ArrayList<AnswerContainer>();
	private ControllerExercise controllerExercise = ControllerExercise.getInstance();

	private ControllerQuestionContainer(){

	}

	public static ControllerQuestionContainer getInstance()
	{
		if (instance == null)
		{
			instance = new ControllerQuestionContainer();
		}
		return instance;
	}
	
	public void addAnswerToContainer(AnswerContainer containerValue, String text){
		// The drag listener has already taken the text out of the container it left, so an
		// equal text placed in another container stays there.
		containerValue.getCurrentAnswer().add(text);
	}
		
	
	@Override
	public boolean correctResult()
	{
		boolean isAllRight = false;
		int countRightMatch = 0;

		for(AnswerContainer answerContainer : listCurrentAnswers){
			// A container counts only when its placed and correct lists have the same size and
			// every placed text is among the correct ones. Example: correct [a, b] with placed [b,
			// a] gives 2 matches, so it counts. Each duplicate placed text counts as its own
			// match.
			if(answerContainer.getCurrentAnswer().size() == answerContainer.getListAnswerCorrect().size()){
				int countMatchCour = 0;
				for(String currentAnswer : answerContainer.getCurrentAnswer()){
					if(answerContainer.getListAnswerCorrect().contains(currentAnswer) == true){
						countMatchCour++;
					}
				}
				if(countMatchCour == answerContainer.getListAnswerCorrect().size()){
					countRightMatch++;
				}
			}
		}
		// With no containers registered, 0 equals 0, so the result is true.
		if(countRightMatch == listCurrentAnswers.size()){
			isAllRight = true;
		}
		else{
			isAllRight = false;
		}
		// The local reset, and on a wrong answer the rebuild of the views, happens before
		// ControllerExercise hears the outcome.
		processResult(isAllRight);
		controllerExercise.processResult(isAllRight);
		return isAllRight;
	}


	/**
	 * Change the design of the question if the result is wrong
	 * @param result
	 */
	private void processResult(boolean result){
		for(AnswerContainer answerContainer : listCurrentAnswers){
			// removeAll on the list itself empties it in place, so every holder of the same
			// AnswerContainer sees it cleared.
			answerContainer.getCurrentAnswer().removeAll(answerContainer.getCurrentAnswer());
		}
		if(result){
			listCurrentAnswers = new ArrayList<AnswerContainer>();
		}
		else{
			listCurrentAnswers = new ArrayList<AnswerContainer>();
			// The exercise activity must hold a FragmentQuestionContainer under the tag
			// "question", or this cast or the calls after it fail.
			FragmentQuestionContainer currentQuestionFragment = (FragmentQuestionContainer)controllerExercise.getActivityExercise().getSupportFragmentManager().findFragmentByTag("question");
			// Old views are removed before the answers and containers are built again, and those
			// builds register a new set of AnswerContainer objects.
			currentQuestionFragment.removeViews();
			currentQuestionFragment.initAnswerViews(currentQuestion);
			currentQuestionFragment.initContainerViews(currentQuestion);
		}
	}


	@Override
	public void resetAnswers() {
		for(AnswerContainer answerContainer : listCurrentAnswers){
			answerContainer.getCurrentAnswer().removeAll(answerContainer.getCurrentAnswer());
		}
		listCurrentAnswers = new ArrayList<AnswerContainer>();
	}

	@Override
	public void processResultTrue() {
		ControllerExercise.getInstance().incrementScore();
	}


	/**
	 * One occurrence of the text is removed from each container that holds it, so an equal text
	 * placed in two containers leaves both.
	 */
	public void removeAnswerFromContainer(String answer){
		ArrayList<String> listCurrentChoice = new ArrayList<String>();
		for(AnswerContainer containerAnswer : listCurrentAnswers){
			listCurrentChoice = containerAnswer.getCurrentAnswer();
			if(listCurrentChoice.contains(answer)){
				listCurrentChoice.remove(answer);
			}
		}
	}
	
	public void addContainerAnswer(AnswerContainer answer){
		listCurrentAnswers.add(answer);
	}

	public void cleanAnswerContainerList(){
		// This empties the shared list in place, so a list earlier returned by
		// getListCurrentAnswers is seen as empty too. resetAnswers, by contrast, swaps in a new
		// list.
		listCurrentAnswers.removeAll(listCurrentAnswers);
	}
	
	public QuestionContainer getCurrentQuestion() {
		return currentQuestion;
	}

	public void setCurrentQuestion(QuestionContainer currentQuestion) {
		this.currentQuestion = currentQuestion;
	}
	
	/**
	 * This returns the live list, which the drag listener reads to work out how much room the
	 * start area has.
	 */
	public ArrayList<AnswerContainer> getListCurrentAnswers(){
		return listCurrentAnswers;
	}

	/**
	 * The body is empty, so the given list is ignored.
	 */
	@Override
	public void setListCurrentAnswers(ArrayList<String> listCurrentAnswers) {
	}
}
