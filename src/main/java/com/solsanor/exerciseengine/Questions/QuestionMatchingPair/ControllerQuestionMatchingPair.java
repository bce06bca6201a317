package com.solsanor.exerciseengine.Questions.QuestionMatchingPair;

import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.GeneralController.ControllerQuestion;

import java.util.ArrayList;

/**
 * Controller for the Matching pair Question.
 * Singleton.
 * Inherit from Question Controller.
 *
 */
public class ControllerQuestionMatchingPair extends ControllerQuestion{
    private static ControllerQuestionMatchingPair instance = null;

    private QuestionMatchingPair currentQuestion;
    /**
     * One list per first-column word. Index 0 holds that word and index 1 holds the matched
     * second-column answer, if any.
     */
    private ArrayList<ArrayList<AnswerMatchingPair>> listCurrentAnswers = new ArrayList<ArrayList<AnswerMatchingPair>>();
    private AnswerMatchingPair currentAnswer = null;
    private ControllerExercise controllerExercise = ControllerExercise.getInstance();

    /**
     * Private constructor (singleton). Cannot be instanciated.
     */
    private ControllerQuestionMatchingPair() {
    }

    /**
     * Static method to get or create the unique instance.
     *
     * @return the current instance
     */
    public static ControllerQuestionMatchingPair getInstance() {
        if (instance == null) {
            instance = new ControllerQuestionMatchingPair();
        }
        return instance;
    }

    /**
     * Return list of the current matched answers.
     * The list is composed of answer lists. Each answer list contains column1 and column2 answers matched.
     * The first answer is the one in the the first column.
     * The second answer is the one in the second column.
     *
     * @return the current answers matched
     */
    public ArrayList<ArrayList<AnswerMatchingPair>> getListCurrentAnswers() {
        return listCurrentAnswers;
    }

    /**
     * Abstract method override not use in this question.
     *
     * @param nodeListCurrentAnswer
     */
    @Override
    public void setListCurrentAnswers(ArrayList<String> nodeListCurrentAnswer) {

    }

    /**
     * Method called once a word from the second column is dropped in a container.
     * Every column arraylist is checked to find the one holding the container value.
     * The current answer is set as its second element, replacing any previous one.
     *
     * @param containerValue
     */
    public void addAnswerToContainer(AnswerMatchingPair containerValue){
        // Every list containing the value is updated. Index 1 is replaced rather than appended, so
        // a list never grows past two entries.
        for (ArrayList<AnswerMatchingPair> container : listCurrentAnswers){
            if (container.contains(containerValue)){
                if(container.size()>=2){
                    container.remove(1);
                }
                container.add(1,getCurrentAnswer());
            }
        }
    }

    /**
     * Method call once the test button is clicked.
     * For all the matched   in the lists of matched answers.
     * If the reference number is the same for each word (same references number means a good match)
     * the variable countRightMatch is incremented. This number is checked to verify that he is the same as
     * the nmber of row of the matching pair question.
     *
     * @return resultCorrect, if the answer is correct
     */
    @Override
    public boolean correctResult() {
        // We loop through the current answers to check if they are correct
        int countRightMatch = 0;
        // A list holding only its first-column word counts as wrong, so every word must be matched
        // to pass.
        for (ArrayList<AnswerMatchingPair> listAnswer : listCurrentAnswers) {
            if (listAnswer.size()>=2){
                // A match is right when both words carry the same reference number, e.g. 3 and 3.
                int refContainer = listAnswer.get(0).getReference();
                int refAnswer = listAnswer.get(1).getReference();
                if (refContainer == refAnswer){
                    countRightMatch ++;
                }
            }
        }

        boolean res = false;
        // For example, 4 lists with 3 right matches give false. An empty list gives 0 == 0, which
        // is true.
        if (countRightMatch == listCurrentAnswers.size()) {
            res = true;

        } else {
            res = false;

        }
        // Local state is reset before the exercise controller is told the result.
        processResult(res);
        controllerExercise.processResult(res);
        return res;
    }

    /**
     * Method called in correctResult in order to reset the current answers.
     * On failure the question views are rebuilt.
     *
     * @param success
     */
    private void processResult(boolean success) {
        // Both branches drop all matches. On failure the views are rebuilt, and initContainerViews
        // refills the emptied list through addContainerAnswer.
        if (success) {

            listCurrentAnswers = new ArrayList<ArrayList<AnswerMatchingPair>>();
            currentAnswer = null;
        } else {
            listCurrentAnswers = new ArrayList<ArrayList<AnswerMatchingPair>>();
            currentAnswer = null;
            // Expects the question fragment to be registered under the tag "question".
            FragmentQuestionMatchingPair currentQuestionFragment = (FragmentQuestionMatchingPair) controllerExercise.getActivityExercise().getSupportFragmentManager().findFragmentByTag("question");
            currentQuestionFragment.removeViews();
            currentQuestionFragment.initAnswerViews(currentQuestion);
            currentQuestionFragment.initContainerViews(currentQuestion);
        }
    }

    @Override
    public void resetAnswers() {
        // Only the dragged answer is cleared; the matched lists stay as they are.
        this.currentAnswer = null;
    }

    @Override
    public void processResultTrue() {
        ControllerExercise.getInstance().incrementScore();
    }

    /**
     * Method called by the drag listener in order to remove an answer from a container.
     *
     * @param answer
     */
    public void removeAnswerFromContainer(AnswerMatchingPair answer) {
        // Removes the first equal entry from every list containing it. A list left with only its
        // first-column word counts as unmatched.
        for (ArrayList<AnswerMatchingPair> containerAnswer : listCurrentAnswers){
            if (containerAnswer.contains(answer)){
                containerAnswer.remove(answer);
            }
        }
    }

    /**
     * Method called in the beginning of the question to initialize the container.
     *
     * @param answer
     */
    public void addContainerAnswer(AnswerMatchingPair answer) {
        // The first-column word goes at index 0; its match is added later at index 1 by
        // addAnswerToContainer.
        ArrayList<AnswerMatchingPair> list = new ArrayList<AnswerMatchingPair>();
        list.add(0,answer);
        listCurrentAnswers.add(list);
    }

    public QuestionMatchingPair getCurrentQuestion() {
        return currentQuestion;
    }

    public void setCurrentQuestion(QuestionMatchingPair currentQuestion) {
        this.currentQuestion = currentQuestion;
    }

    AnswerMatchingPair getCurrentAnswer() {
        return currentAnswer;
    }

    public void setCurrentAnswer(AnswerMatchingPair currentAnswer) {
        this.currentAnswer = currentAnswer;
    }

}
