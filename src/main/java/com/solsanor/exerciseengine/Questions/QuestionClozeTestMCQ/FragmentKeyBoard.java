package com.solsanor.exerciseengine.Questions.QuestionClozeTestMCQ;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.GeneralController.ControllerQuestionFactory;
import com.solsanor.exerciseengine.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Fragment which display the keyboard (banner).
 */
public class FragmentKeyBoard extends Fragment {
    // The super controller of code
    private ControllerExercise controllerExercise;
    // The inherit controller of code
    private ControllerQuestionClozeTestMCQ controllerQuestion;
    // The view to display
    private View rootView;
    // The answers linked to input
    private AnswerClozeTestMCQ answer;
    // The button clicked (the one releasing keyboard fragment)
    private AnswerButtonClozeTest answerButtonClozeTest;

    /**
     * Empty constructor, which the framework calls when it recreates the fragment.
     */
    public FragmentKeyBoard() {
    }

    /**
     * Constructor with answer button in param.
     * Init answers
     */
    public FragmentKeyBoard(AnswerButtonClozeTest answerButtonClozeTest) {
        // Choices made in this banner write into this same answer object, which the controller
        // later checks.
        this.answer = answerButtonClozeTest.getAnswerClozeTestMCQ();
        this.answerButtonClozeTest = answerButtonClozeTest;
        // Retained like the question fragment, so a recreated activity gets this keyboard back
        // with its answer.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast assumes the factory's current controller is the cloze test one.
        this.controllerQuestion = (ControllerQuestionClozeTestMCQ) ControllerQuestionFactory.getInstance().getControllerCurrent();
        this.controllerExercise = ControllerExercise.getInstance();
        /** Inflating the layout for this fragment **/
        rootView = inflater.inflate(R.layout.fragment_keyboard, container, false);
        // Init click on banner
        initBannerClick();
        // Init button answer in banner
        initButtonsAnswer();
        return rootView;
    }

    /**
     * Create all button from the correct answer and the incorrect answer list.
     */
    private void initButtonsAnswer() {
        ArrayList<String> listAnswer = new ArrayList<>();
        // Copied into a new list so the shuffle leaves the answer's own list untouched.
        listAnswer.addAll(answer.getListAnswerIncorrect());
        final String answerCorrect = answer.getAnswerCorrect();
        listAnswer.add(answerCorrect);
        // Shuffle list in order to avoid the first button being the good one
        long seed = System.nanoTime();
        Collections.shuffle(listAnswer, new Random(seed));
        final LinearLayout layoutContainer = (LinearLayout) rootView.findViewById(R.id.contentBannerContainer);
        // Draw button for each answer
        for (final String answerText : listAnswer) {
            Button button = new Button(rootView.getContext());
            button.setText(answerText);
            // Same pixel-to-scale-independent conversion as the gap buttons.
            button.setTextSize(getResources().getDimension(R.dimen.textSizeMedium) / getResources().getDisplayMetrics().density);
            button.setBackgroundResource(R.drawable.shape_question_cloze_test_keyboard);
            int margin = (int) getResources().getDimension(R.dimen.marginSmall);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            button.setLayoutParams(params);
            layoutContainer.addView(button);
            //Handle on Click -> set answer, set next button and display keyboard
            View.OnClickListener handlerClick = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chosen text is shown and stored, the gap is redrawn unselected, and the
                    // keyboard is then reopened for the following gap.
                    answerButtonClozeTest.setText(answerText);
                    answer.setCurrentAnswer(answerText);
                    answerButtonClozeTest.setProperties();
                    // Points the controller at the gap after this one. Picking in gap 1 of 3 sets
                    // index 2, so getNextButton returns gap 2 and moves to 3. From the last gap it
                    // returns null and reselects the last button.
                    controllerQuestion.setIndexLastButton(answerButtonClozeTest.getIndexButton() + 1);
                    answerButtonClozeTest.fragmentQuestionClozeTestMCQ.displayKeyboard(controllerQuestion.getNextButton());
                }
            };
            button.setOnClickListener(handlerClick);
        }
    }

    /**
     * Remove the banner when it is clicked.
     */
    private void initBannerClick() {
        // Answer buttons handle their own clicks, so this listener fires only for taps on the
        // empty part of the banner.
        LinearLayout contentLayoutFragment = (LinearLayout) rootView.findViewById(R.id.contentBannerContainer);
        View.OnClickListener handlerBanner = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeKeyboardAnimation();
            }
        };
        contentLayoutFragment.setOnClickListener(handlerBanner);
    }

    /**
     * Launch anim translate banner
     */
    public void removeKeyboardAnimation() {
        ((LinearLayout) rootView.findViewById(R.id.contentBannerContainer)).setOnClickListener(null);
        // The banner listener was cleared first, so a second tap during the exit animation starts
        // nothing. The fragment is removed only when that animation ends.
        final FrameLayout layoutBanner = (FrameLayout) this.getActivity().findViewById(R.id.keyboarLayout);
        Animation anim = AnimationUtils.loadAnimation(this.rootView.getContext(), R.anim.anim_keyboard_out_bottom);
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                /* Animation moving the banner down by its height (never started) */
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0.0f, 0, 0.0f, 0, 0.0f, 0, layoutBanner.getHeight());
                translateAnimation.setDuration(200);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                removeKeyboardFragment();
            }
        };
        anim.setAnimationListener(animationListener);

        // Any animation still running on the banner is cancelled so the exit animation replaces
        // it.
        if (layoutBanner.getAnimation() != null) {
            layoutBanner.getAnimation().cancel();
        }
        layoutBanner.startAnimation(anim);
    }

    /** Remove the keyboard view **/
    public void removeKeyboardFragment() {

        // The fragment is found through the "keyboard" tag. commitAllowingStateLoss lets the
        // removal go through even after the activity has saved its state.
        LinearLayout contentLayoutFragment = (LinearLayout) rootView.findViewById(R.id.contentBannerContainer);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        FragmentKeyBoard currentFragment = (FragmentKeyBoard) fragmentManager.findFragmentByTag("keyboard");
        fragmentTransaction.remove(currentFragment);
        fragmentTransaction.commitAllowingStateLoss();
        // When keyboard is removed
        FrameLayout containerFragment = (FrameLayout) this.getActivity().findViewById(R.id.layoutFragmentContainer);
        // Answer buttons are dropped, and the container is made non-clickable and non-focusable so
        // touches reach the views underneath.
        contentLayoutFragment.removeAllViews();
        containerFragment.setFocusable(false);
        containerFragment.setClickable(false);
        containerFragment.setFocusableInTouchMode(false);

    }

    public View getRootView() {
        return rootView;
    }
}
