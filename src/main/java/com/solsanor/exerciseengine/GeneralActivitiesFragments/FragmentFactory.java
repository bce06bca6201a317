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

    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static FragmentFactory instance = null;
    private ControllerExercise controllerExercise;

    /**
     * The exercise controller is captured once here. Every later getInstance call returns this
     * same reference.
     */
    public FragmentFactory() {

        controllerExercise = ControllerExercise.getInstance();
    }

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

        // Returns null when the type matches none of the branches, so callers must handle that
        // case. questionMatchingPair and questionMagicFinger both map to
        // FragmentQuestionMagicFinger.
        String modelType = controllerExercise.getCurrentQuestion().getType();
        Fragment fragment = null;

        if(modelType == QuestionType.questionMatchingPair.toString()){
            fragment = new FragmentQuestionMagicFinger();
        }else if(modelType == QuestionType.questionSimpleMCQ.toString()){
            fragment = new FragmentQuestionSimpleMCQ();
        }else if(modelType == QuestionType.questionClozeTestMCQ.toString()){
            fragment = new FragmentQuestionClozeTestMCQ();
        }else if(modelType == QuestionType.questionTextSelection.toString()){
            fragment = new FragmentQuestionTextSelection();
        }else if(modelType == QuestionType.questionContainer.toString()){
            fragment = new FragmentQuestionContainer();
        }else if(modelType == QuestionType.questionAdvancedMCQ.toString()){
            fragment = new FragmentQuestionAdvancedMCQ();
        }else if(modelType == QuestionType.questionMagicFinger.toString()){
            fragment = new FragmentQuestionMagicFinger();
        }

        return fragment;
    }
}
