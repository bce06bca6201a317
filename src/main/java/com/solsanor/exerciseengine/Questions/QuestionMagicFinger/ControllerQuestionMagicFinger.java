/*
 * Holds the state of one Magic Finger matching question as a process-wide singleton: the current
 * question, the list of drawn links (ElasticLine) and the current answer. DrawingView adds a link
 * on each successful drag and asks for an answer's old link to be dropped first, so each answer
 * has at most one link in this list. correctResult judges the links, clears them, rebuilds the
 * question views on failure, then passes the outcome on to ControllerExercise. The fragment tagged
 * "question" must be a FragmentQuestionMagicFinger for the reset and link removal paths.
 */
package com.solsanor.exerciseengine.Questions.QuestionMagicFinger;

import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.GeneralController.ControllerQuestion;

import java.util.ArrayList;

/**
 * Controller for Magic Finger exercise. Implement the main logic.
 * 
 */
public class ControllerQuestionMagicFinger extends ControllerQuestion {
	
	/**
	 * Created on first getInstance call and then reused, so links and the current question persist
	 * across fragments until reset.
	 */
	private static ControllerQuestionMagicFinger instance = null;
	
	/**
	 * Each inner list wraps a single answer, as built by addContainerAnswer.
	 */
	private ArrayList<ArrayList<AnswerMagicFinger>> listCurrentAnswers = new ArrayList<ArrayList<AnswerMagicFinger>>();
	private QuestionMagicFinger currentQuestion;
	private AnswerMagicFinger currentAnswer = null;
	private ControllerExercise controllerExercise;
	private ArrayList<ElasticLine> listLinks = new ArrayList<ElasticLine>();
	
	/** private constructor */
	private ControllerQuestionMagicFinger() {
		controllerExercise = ControllerExercise.getInstance();
		
	}
	
	/**
	 * 
	 * @return The unique instance of ControllerQuestionMagicFinger
	 */
	public static ControllerQuestionMagicFinger getInstance() {
		if (instance == null) {
			instance = new ControllerQuestionMagicFinger();
		}
		return instance;
	}
	
	public ArrayList<ArrayList<AnswerMagicFinger>> getListCurrentAnswers() {
		return listCurrentAnswers;
	}
	
	// the setListCurrentAnswers has to be overriden
	@Override
	public void setListCurrentAnswers(ArrayList<String> listCurrentAnswers) {
	}
	
	public void addLink(ElasticLine elasticChart) {
		listLinks.add(elasticChart);
	}
	
	@Override
	public boolean correctResult() {
		
		int countRightMatch = 0;
		
		// Matches are counted only when there are exactly as many links as left-column items;
		// otherwise the count stays 0 and the result is false. E.g. 3 items, 3 links, 2 with equal
		// references gives 2, not 3, so false.
		if (getCurrentQuestion().getCollumn1().size() == listLinks.size()) {
			for (ElasticLine elasticChart: listLinks) {
				if (elasticChart.getChoice1().getReference() == elasticChart.getChoice2().getReference()) {
					countRightMatch++;
				}	
			}	
		}
		//Verify that all the links are correct => if found == total number of links
    	boolean result = countRightMatch == getCurrentQuestion().getCollumn1().size();
    	
    	// Local state is reset before the exercise controller is told, so any follow-up work
    	// starts with an empty link list.
    	processResult(result);
    	// send right result to controllerExercise, which will send it to the activity
    	controllerExercise.processResult(result);
    	return result; 
	}
	
	private void processResult(boolean result) {
		if (result) {
			listLinks = new ArrayList<ElasticLine>();
			currentAnswer = null;
		} else {
			listLinks = new ArrayList<ElasticLine>();
			currentAnswer = null;
			// On a wrong answer the fragment's views are removed and rebuilt from the same
			// question, so the user retries with no links drawn.
			FragmentQuestionMagicFinger  currentQuestionFragment = ((FragmentQuestionMagicFinger)controllerExercise.getActivityExercise().getSupportFragmentManager().findFragmentByTag("question"));
			currentQuestionFragment.removeViews();
			currentQuestionFragment.initAnswerViews(currentQuestion);
		}
		
	}
	
	@Override
	public void resetAnswers() {
		
		listLinks = new ArrayList<ElasticLine>();
		currentAnswer = null;
	}
	
	@Override
	public void processResultTrue() {
		ControllerExercise.getInstance().incrementScore();
	}
	
	public void removeButtonLink(AnswerMagicFinger answerRemove) {
		ElasticLine linkToRemove = null;
		for (ElasticLine link: listLinks) {
			// Each link touching the answer on either end is taken off the fragment; the list
			// removal happens after the loop because removing inside a for-each would throw
			// ConcurrentModificationException.
			if (link.getChoice1() == answerRemove || link.getChoice2() == answerRemove) {
				linkToRemove = link;
				FragmentQuestionMagicFinger currentQuestionFragment = ((FragmentQuestionMagicFinger)controllerExercise.getActivityExercise().getSupportFragmentManager().findFragmentByTag("question"));
				currentQuestionFragment.removeLink(link);
			}
		}
		if (linkToRemove != null) {
			listLinks.remove(linkToRemove);
		}
	}
	
	public void addContainerAnswer(AnswerMagicFinger answer) {
		// Each answer gets its own one-element list, appended at the end of listCurrentAnswers.
		ArrayList<AnswerMagicFinger> list = new ArrayList<AnswerMagicFinger>();
		list.add(0, answer);
		listCurrentAnswers.add(list);
	}

	public QuestionMagicFinger getCurrentQuestion() {
		return currentQuestion;
	}

	public void setCurrentQuestion(QuestionMagicFinger currentQuestion) {
		this.currentQuestion = currentQuestion;
	}

	public AnswerMagicFinger getCurrentAnswer() {
		return currentAnswer;
	}

	public void setCurrentAnswer(AnswerMagicFinger currentAnswer) {
		this.currentAnswer = currentAnswer;
	}

	public ArrayList<ElasticLine> getListLinks() {
		return listLinks;
	}
}
