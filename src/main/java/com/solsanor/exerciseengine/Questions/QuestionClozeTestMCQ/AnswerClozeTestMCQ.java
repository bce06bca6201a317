/*
 * Holds one gap's answer: the correct string, the wrong choices and the learner's current pick.
 * The keyboard fragment mixes the correct and wrong strings into shuffled choice buttons and saves
 * the pick with setCurrentAnswer; the controller counts a gap as right when answerCorrect equals
 * currentAnswer, and resets picks to empty.
 */
package com.solsanor.exerciseengine.Questions.QuestionClozeTestMCQ;

import java.util.ArrayList;

/**
 * The answer for the cloze test MCQ implementation
 */
public class AnswerClozeTestMCQ {
    // The list of incorrect answers
    private ArrayList<String> listAnswerIncorrect;
    // The correct answer
    private String answerCorrect;
    private String currentAnswer;

    public AnswerClozeTestMCQ(ArrayList<String> listAnswerIncorrect, String answerCorrect) {
        // The list is kept as given, not copied, so later changes by the caller show here.
        this.listAnswerIncorrect = listAnswerIncorrect;
        this.answerCorrect = answerCorrect;
        // Starts empty, which is also the value that resets restore.
        this.currentAnswer ="";
    }

    public ArrayList<String> getListAnswerIncorrect() {
        return listAnswerIncorrect;
    }

    public void setListAnswerIncorrect(ArrayList<String> listAnswerIncorrect) {
        this.listAnswerIncorrect = listAnswerIncorrect;
    }

    public String getAnswerCorrect() {
        return answerCorrect;
    }

    public void setAnswerCorrect(String answerCorrect) {
        this.answerCorrect = answerCorrect;
    }

    public String getCurrentAnswer() {
        return currentAnswer;
    }

    public void setCurrentAnswer(String currentAnswer) {
        this.currentAnswer = currentAnswer;
    }
}
