package com.solsanor.exerciseengine.Questions.QuestionTextSelection;

import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.GeneralController.ControllerQuestion;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Checks the selected words against the words of the current question's answers.
 * setCurrentQuestion must be called before correctResult.
 */
public class ControllerQuestionTextSelection extends ControllerQuestion {
    private static ControllerQuestionTextSelection instance = null;
    private ControllerExercise controllerExercise;
    private QuestionTextSelection currentQuestion;
    private ArrayList<String> listCurrentAnswers = new ArrayList<String>();

    private ControllerQuestionTextSelection() {
        super();
        controllerExercise = ControllerExercise.getInstance();
    }

    public static ControllerQuestionTextSelection getInstance() {
        if (instance == null) {
            instance = new ControllerQuestionTextSelection();
        }
        return instance;
    }

    @Override
    public boolean correctResult() {
        // Each answer is split into words, e.g. "a bu" gives "a" and "bu". The selection is right
        // when it holds exactly these words, in any order, each as many times.
        ArrayList<String> listWordsCorrect = new ArrayList<String>();
        for (String answer : currentQuestion.getListAnswers()) {
            for (String word : answer.split("\\s+")) {
                if (word.length() > 0) {
                    listWordsCorrect.add(word);
                }
            }
        }
        ArrayList<String> listWordsSelected = new ArrayList<String>(listCurrentAnswers);
        Collections.sort(listWordsCorrect);
        Collections.sort(listWordsSelected);
        boolean result = listWordsCorrect.equals(listWordsSelected);
        processResult(result);
        controllerExercise.processResult(result);
        return result;
    }

    /**
     * The selection is cleared either way. On a wrong answer, the words are rebuilt unselected.
     */
    private void processResult(boolean result) {
        listCurrentAnswers = new ArrayList<String>();
        if (!result) {
            FragmentQuestionTextSelection currentQuestionFragment = ((FragmentQuestionTextSelection) controllerExercise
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

    public QuestionTextSelection getCurrentQuestion() {
        return currentQuestion;
    }

    public void setCurrentQuestion(QuestionTextSelection currentQuestion) {
        this.currentQuestion = currentQuestion;
    }

}
