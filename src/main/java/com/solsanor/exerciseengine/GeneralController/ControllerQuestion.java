/*
 * Abstract contract each question-type controller implements: checking answers, handling a correct
 * result, resetting answers.
 */
package com.solsanor.exerciseengine.GeneralController;

import java.util.ArrayList;

public abstract class ControllerQuestion {

	public abstract boolean correctResult();
	
	public abstract void processResultTrue();
	
	public abstract void resetAnswers();
	
	public abstract void setListCurrentAnswers(ArrayList<String> listCurrentAnswers);

}
