/*
 * Picks the controller for whatever question the shared exercise controller currently points at,
 * returning that controller's own shared instance.
 */
package com.solsanor.exerciseengine.GeneralController;

import com.solsanor.exerciseengine.Model.QuestionType;
import com.solsanor.exerciseengine.Questions.QuestionAdvancedMCQ.ControllerQuestionAdvancedMCQ;
import com.solsanor.exerciseengine.Questions.QuestionClozeTestMCQ.ControllerQuestionClozeTestMCQ;
import com.solsanor.exerciseengine.Questions.QuestionContainer.ControllerQuestionContainer;
import com.solsanor.exerciseengine.Questions.QuestionMagicFinger.ControllerQuestionMagicFinger;
import com.solsanor.exerciseengine.Questions.QuestionSimpleMCQ.ControllerQuestionSimpleMCQ;
import com.solsanor.exerciseengine.Questions.QuestionTextSelection.ControllerQuestionTextSelection;

public class ControllerQuestionFactory {
    private static ControllerQuestionFactory instance = null;    //Creating instance of the centralized class
    /**
     * Captured once when the factory is built; both are process-wide singletons, so it stays the
     * same object.
     */
    private ControllerExercise controllerExercise = ControllerExercise.getInstance();

    public static ControllerQuestionFactory getInstance() {    //creating getInstance() method to get the single instance of this class
        if (instance == null) {
            instance = new ControllerQuestionFactory();
        }
        return instance;
    }

    public ControllerQuestion getControllerCurrent() {
        // Fails if the question list is empty, because getCurrentQuestion takes the index modulo
        // the list size.
        String type = controllerExercise.getCurrentQuestion().getType();
        // Compares the question's type string with each QuestionType name in turn; both
        // questionMatchingPair and questionMagicFinger map to the MagicFinger controller, and an
        // unmatched type yields null.
        return QuestionType.questionMatchingPair.toString().equals(type) ? ControllerQuestionMagicFinger.getInstance() :
                QuestionType.questionSimpleMCQ.toString().equals(type) ? ControllerQuestionSimpleMCQ.getInstance() :
                QuestionType.questionClozeTestMCQ.toString().equals(type) ? ControllerQuestionClozeTestMCQ.getInstance() :
                QuestionType.questionTextSelection.toString().equals(type) ? ControllerQuestionTextSelection.getInstance() :
                QuestionType.questionContainer.toString().equals(type) ?  ControllerQuestionContainer.getInstance() :
                QuestionType.questionAdvancedMCQ.toString().equals(type) ? ControllerQuestionAdvancedMCQ.getInstance() :
                QuestionType.questionMagicFinger.toString().equals(type) ? ControllerQuestionMagicFinger.getInstance() : null;
    }

}
