/*
 * Chooses which question fragment to show by reading the current question's type string from
 * ControllerExercise and building a matching Fragment. A single shared instance is created lazily
 * by getInstance. It keeps the ControllerExercise reference taken when that instance was built.
 */
package com.solsanor.exerciseengine.GeneralActivitiesFragments;

import android.support.v4.app.Fragment;

import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.Model.QuestionType;
import com.solsanor.exerciseengine.Questions.QuestionAdvancedMCQ.FragmentQuestionAdvancedMCQ;
import com.solsanor.exerciseengine.Questions.QuestionClozeTestMCQ.FragmentQuestionClozeTestMCQ;
import com.solsanor.exerciseengine.Questions.QuestionContainer.FragmentQuestionContainer;
import com.solsanor.exerciseengine.Questions.QuestionMagicFinger.FragmentQuestionMagicFinger;
import com.solsanor.exerciseengine.Questions.QuestionSimpleMCQ.FragmentQuestionSimpleMCQ;
import com.solsanor.exerciseengine.Questions.QuestionTextSelection.FragmentQuestionTextSelection;

/**
 * This class is the Factory responsible for generating the fragment for the actiity exercise
 * Depending of the current question type, it will create the proper fragment according to the
 * fragment registered.
 */
public class FragmentFactory {

    private static FragmentFactory instance = null;
    /**
     * This is fetched once in the constructor and reused on every getCurrentFragment call.
     */
    private ControllerExercise controllerExercise;

    public FragmentFactory() {

        controllerExercise = ControllerExercise.getInstance();
    }

    /**
     * Lazy creation: the first call builds the instance and later calls return the same object.
     */
    public static FragmentFactory getInstance(){

        if(instance == null) {
            instance = new FragmentFactory();
        }

        return instance;
    }

    /**
     * @return the current fragment associated with the current question type
     */
    public Fragment getCurrentFragment(){

        // The type is compared as a string against each QuestionType's toString(). A null type
        // matches no branch, since equals(null) returns false.
        String modelType = controllerExercise.getCurrentQuestion().getType();
        Fragment fragment = null;

        if(QuestionType.questionMatchingPair.toString().equals(modelType)){
            // Both questionMatchingPair and questionMagicFinger produce a
            // FragmentQuestionMagicFinger. Each call returns a new fragment object.
            fragment = new FragmentQuestionMagicFinger();
        }else if(QuestionType.questionSimpleMCQ.toString().equals(modelType)){
            fragment = new FragmentQuestionSimpleMCQ();
        }else if(QuestionType.questionClozeTestMCQ.toString().equals(modelType)){
            fragment = new FragmentQuestionClozeTestMCQ();
        }else if(QuestionType.questionTextSelection.toString().equals(modelType)){
            fragment = new FragmentQuestionTextSelection();
        }else if(QuestionType.questionContainer.toString().equals(modelType)){
            fragment = new FragmentQuestionContainer();
        }else if(QuestionType.questionAdvancedMCQ.toString().equals(modelType)){
            fragment = new FragmentQuestionAdvancedMCQ();
        }else if(QuestionType.questionMagicFinger.toString().equals(modelType)){
            fragment = new FragmentQuestionMagicFinger();
        }

        // This returns null when the type matches none of the seven QuestionType values tested.
        // For example, a type string outside that set yields null.
        return fragment;
    }
}
