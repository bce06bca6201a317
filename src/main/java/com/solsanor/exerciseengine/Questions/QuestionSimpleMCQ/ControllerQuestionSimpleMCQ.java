/*
 * Checks the choice made on a simple multiple-choice question against its correct answer and
 * reports the outcome to the exercise controller. The fragment stores the tapped text through
 * setCurrentAnswer; correctResult compares it, clears it, and after a wrong answer rebuilds the
 * question's answer buttons. getInstance lazily creates one shared object with no question, so
 * setCurrentQuestion must be called before correctResult; the public constructor makes separate
 * objects that getInstance never returns.
 */
package com.solsanor.exerciseengine.Questions.QuestionSimpleMCQ;

import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.GeneralController.ControllerQuestion;

import java.util.ArrayList;

public class ControllerQuestionSimpleMCQ extends ControllerQuestion {
    private static ControllerQuestionSimpleMCQ instance = null;
    private ControllerExercise controllerExercise;
    private QuestionSimpleMCQ currentQuestion;
    private String currentAnswer;

    public ControllerQuestionSimpleMCQ(QuestionSimpleMCQ currentQuestion,
                                       String currentAnswer) {
        super();
        this.currentQuestion = currentQuestion;
        this.currentAnswer = currentAnswer;
        controllerExercise = ControllerExercise.getInstance();
    }

    private ControllerQuestionSimpleMCQ() {
        super();
        controllerExercise = ControllerExercise.getInstance();
    }

    public static ControllerQuestionSimpleMCQ getInstance() {
        if (instance == null) {
            instance = new ControllerQuestionSimpleMCQ();
        }
        return instance;
    }

    @Override
    public boolean correctResult() {
        boolean result;
        // Exact String equality; if no answer was ever set, currentAnswer is null and equals
        // returns false rather than throwing.
        result = currentQuestion.getAnswerCorrect().equals(currentAnswer);
        // Local handling, including any rebuild of the views, runs before the exercise controller
        // is told the result.
        processResult(result);
        controllerExercise.processResult(result);
        return result;
    }

    /**
     * Both branches clear the stored choice, so the next check starts with no answer selected.
     */
    private void processResult(boolean result) {
        if (result) {
            currentAnswer = "";
        }
        else {// result incorrect ==> remove all the views on screen & call
            // initViews again
            // remove & init Answer view
            currentAnswer = "";
            // Relies on the question fragment being registered under the tag "question" in the
            // exercise activity; a null lookup would throw on removeViews.
            FragmentQuestionSimpleMCQ currentQuestionFragment = ((FragmentQuestionSimpleMCQ) controllerExercise
                    .getActivityExercise().getSupportFragmentManager()
                    .findFragmentByTag("question"));
            // Removal must come first because initViews adds buttons to the same layout; without
            // it the answers would appear twice. initViews also reshuffles, so the order changes
            // after a wrong answer.
            currentQuestionFragment.removeViews();
            currentQuestionFragment.initViews(currentQuestion);
        }

    }

    @Override
    public void setListCurrentAnswers(ArrayList<String> list) {
    }

    @Override
    public void resetAnswers() {
        currentAnswer = "";
    }

    @Override
    public void processResultTrue() {
        controllerExercise.incrementScore();
    }

    public QuestionSimpleMCQ getCurrentQuestion() {
        return currentQuestion;
    }

    public void setCurrentQuestion(QuestionSimpleMCQ currentQuestion) {
        this.currentQuestion = currentQuestion;
    }

    public String getCurrentAnswer() {
        return currentAnswer;
    }

    public void setCurrentAnswer(String currentAnswer) {
        this.currentAnswer = currentAnswer;
    }

}
