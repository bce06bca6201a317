package com.solsanor.exerciseengine.Questions.QuestionClozeTestMCQ;

import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.GeneralController.ControllerQuestion;

import java.util.ArrayList;

//Controller for clozetest mcq implementation
public class ControllerQuestionClozeTestMCQ extends ControllerQuestion {
    //Singleton object
    private static ControllerQuestionClozeTestMCQ instance = null;
    // current question -> Clozetext question extends Question object
    private QuestionClozeTestMCQ currentQuestion;
    // Index of the last answer button checked by view (0 by default)
    private int indexLastButton = 0;
    // Super controller
    private ControllerExercise controllerExercise;
    //List of answer buttons build from view
    ArrayList<AnswerButtonClozeTest> listButtonAnswer;

    //########### CONSTRUCTORS ###########//

    //Public singleton
    public static ControllerQuestionClozeTestMCQ getInstance() {
        // Created lazily and never cleared, so the button list and index outlive a single
        // question. Only the reset paths below empty them.
        if (instance == null) {
            instance = new ControllerQuestionClozeTestMCQ();
        }
        return instance;
    }

    // Private constructor
    private ControllerQuestionClozeTestMCQ() {
        this.controllerExercise = ControllerExercise.getInstance();
        this.listButtonAnswer = new ArrayList<>();
    }

    //########### OVERRIDE METHODS ###########//

    /**
     * Check if the result is correct (from controller super class).
     * Process a check of all answers.
     * When a final result is determined, process it
     * (reset or send result to super controller)
     *
     * @return true if every answer matches its correct one
     */
    @Override
    public boolean correctResult() {
        boolean result;
        int nbAnswersRight = 0;
        //Check all answer -> if matching with its correct one
        for (AnswerClozeTestMCQ answer : currentQuestion.getListAnswer()) {
            // equals is called on the correct answer, so a gap that was never answered still
            // compares without a null check.
            if (answer.getAnswerCorrect().equals(answer.getCurrentAnswer())) {
                nbAnswersRight++;
            }
        }
        //If all answers OK
        if (nbAnswersRight == currentQuestion.getListAnswer().size()) {
            result = true;
        } else {
            result = false;
        }
        System.out.println("nbAnswersRight :" + nbAnswersRight + "  currentQuestion.getListAnswer().size() : " + currentQuestion.getListAnswer().size());
        // Remove keyboard frament (check for its existence in order to avoid null value)
        FragmentKeyBoard currentFragment = (FragmentKeyBoard) controllerExercise.getActivityExercise().getSupportFragmentManager().findFragmentByTag("keyboard");
        if (currentFragment != null) {
            currentFragment.removeKeyboardFragment();
        }
        // Process result on its controller
        processResult(result);
        // Process super controller
        controllerExercise.processResult(result);
        return result;
    }

    /**
     * Process a result -> if correct -> reset view for next exo
     * If incorrect -> reset of the current view to retry this exo
     */
    private void processResult(boolean result) {
        // If result is correct
        if (result) {
            //Reset button list and index
            listButtonAnswer.removeAll(listButtonAnswer);
            indexLastButton = 0;
            //Reset current answers
            for (AnswerClozeTestMCQ answer : currentQuestion.getListAnswer()) {
                answer.setCurrentAnswer("");
            }
        } else {
            //Reset button list and index
            listButtonAnswer.removeAll(listButtonAnswer);
            indexLastButton = 0;
            //remove all views and init it again to clean the current one.
            FragmentQuestionClozeTestMCQ currentQuestionFragment = (FragmentQuestionClozeTestMCQ) controllerExercise.getActivityExercise().getSupportFragmentManager().findFragmentByTag("question");
            currentQuestionFragment.removeViews();
            currentQuestionFragment.initViews(currentQuestion);
        }
    }

    /**
     * Return the next answer button to fill, or null when none is left
     * (the last button is then selected again)
     *
     * @return AnswerButtonClozeTest
     */
    public AnswerButtonClozeTest getNextButton() {
        AnswerButtonClozeTest buttonToReturn = null;
        System.out.println("index question button : " + indexLastButton);
        // if there is still answer to give
        if (indexLastButton < listButtonAnswer.size()) {
            buttonToReturn = listButtonAnswer.get(indexLastButton);
            indexLastButton++;
        } else {
            // If not re-select last one
            listButtonAnswer.get(listButtonAnswer.size() - 1).setPropertiesSelected();

        }
        return buttonToReturn;

    }

    @Override
    public void processResultTrue() {
        ControllerExercise.getInstance().incrementScore();
    }

    //########### METHODS ###########//

    // Reset all answers given
    @Override
    public void resetAnswers() {
        for (AnswerClozeTestMCQ answer : currentQuestion.getListAnswer()) {
            answer.setCurrentAnswer("");
        }
        listButtonAnswer.removeAll(listButtonAnswer);
        indexLastButton = 0;
    }

    @Override
    public void setListCurrentAnswers(ArrayList<String> answers) {

    }

    /// Set the index of the last button (called by the keyboard fragment)
    public void setIndexLastButton(int index) {
        this.indexLastButton = index;
    }

    /**
     * List position is what getNextButton walks and what the keyboard computes from
     * getIndexButton() + 1. Buttons must therefore be added in gap order, with each position equal
     * to its indexButton.
     */
    public void addButtonAnswer(AnswerButtonClozeTest button) {
        this.listButtonAnswer.add(button);
    }

    //########### GETTER/SETTER ###########//

    public QuestionClozeTestMCQ getCurrentQuestion() {
        return currentQuestion;
    }

    public void setCurrentQuestion(QuestionClozeTestMCQ currentQuestion) {
        this.currentQuestion = currentQuestion;
    }

}
