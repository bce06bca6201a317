package com.solsanor.exerciseengine.Questions.QuestionAdvancedMCQ;

import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.GeneralController.ControllerQuestion;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Checks the selected answer strings against all the correct answers of the current question.
 * setCurrentQuestion must be called before correctResult.
 */
public class ControllerQuestionAdvancedMCQ extends ControllerQuestion {
    private static ControllerQuestionAdvancedMCQ instance = null;
    private ControllerExercise controllerExercise;
    private QuestionAdvancedMCQ currentQuestion;
    private ArrayList<String> listCurrentAnswers = new ArrayList<String>();

    private ControllerQuestionAdvancedMCQ() {
        super();
        controllerExercise = ControllerExercise.getInstance();
    }

    public static ControllerQuestionAdvancedMCQ getInstance() {
        if (instance == null) {
            instance = new ControllerQuestionAdvancedMCQ();
        }
        return instance;
    }

    @Override
    public boolean correctResult() {
        // Right only when the selection is exactly the set of correct answers: none missing and
        // no incorrect one. Nothing selected is wrong.
        boolean result = new HashSet<String>(listCurrentAnswers)
                .equals(new HashSet<String>(currentQuestion.getListAnswerCorrect()));
        processResult(result);
        controllerExercise.processResult(result);
        return result;
    }

    /**
     * The selection is cleared either way. On a wrong answer, the answer buttons are rebuilt,
     * unselected and reshuffled.
     */
    private void processResult(boolean result) {
        listCurrentAnswers = new ArrayList<String>();
        if (!result) {
            FragmentQuestionAdvancedMCQ currentQuestionFragment = ((FragmentQuestionAdvancedMCQ) controllerExercise
                    .getActivityExercise().getSupportFragmentManager()
                    .findFragmentByTag("question"));
            currentQuestionFragment.removeViews();
            currentQuestionFragment.initViews(currentQuestion);
        }
    }

    @Override
    public void setListCurrentAnswers(ArrayList<String> listCurrentAnswers) {
        this.listCurrentAnswers = listCurrentAnswers;
    }

    @Override
    public void resetAnswers() {
        listCurrentAnswers = new ArrayList<String>();
    }

    @Override
    public void processResultTrue() {
        controllerExercise.incrementScore();
    }

    public QuestionAdvancedMCQ getCurrentQuestion() {
        return currentQuestion;
    }

    public void setCurrentQuestion(QuestionAdvancedMCQ currentQuestion) {
        this.currentQuestion = currentQuestion;
    }

}
