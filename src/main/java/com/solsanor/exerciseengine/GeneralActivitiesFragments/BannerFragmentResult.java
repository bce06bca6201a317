package com.solsanor.exerciseengine.GeneralActivitiesFragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.GeneralController.ControllerQuestion;
import com.solsanor.exerciseengine.GeneralController.ControllerQuestionFactory;
import com.solsanor.exerciseengine.R;

/**
 * This banner display the result of the question, once the user ends out or push on the "validate" button.
 * He confirms the correct anwsers, or the bad answers - this class display the result accoring to the input
 * given at his creation.
 */
public class BannerFragmentResult extends Fragment {

    private boolean isResultTrue;
    private ControllerQuestion controllerQuestion;
    private ControllerExercise controllerExercise;

    private View rootView;

    /**
     * The framework uses this empty constructor when it recreates the fragment. isResultTrue then
     * comes back from the arguments.
     */
    public BannerFragmentResult(){}

    public BannerFragmentResult(boolean isResultTrue){
        this.isResultTrue = isResultTrue;
        Bundle arguments = new Bundle();
        arguments.putBoolean("isResultTrue", isResultTrue);
        setArguments(arguments);
    }

    /**
     * Reads the current question and exercise controllers when the view is built, so both must be
     * set before the banner is shown.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        controllerQuestion = ControllerQuestionFactory.getInstance().getControllerCurrent();
        controllerExercise = ControllerExercise.getInstance();
        isResultTrue = getArguments().getBoolean("isResultTrue");

        rootView = inflater.inflate(R.layout.fragment_fragment_result, container, false);

        TextView textBravo = (TextView)rootView.findViewById(R.id.textBravo);
        TextView textJuste = (TextView)rootView.findViewById(R.id.textJuste);
        TextView textAction = (TextView)rootView.findViewById(R.id.textAction);

        Typeface typeHVD = Typeface.createFromAsset(rootView.getContext().getAssets(), "fonts/hdv_poster.ttf");

        textBravo.setTypeface(typeHVD);

        //Change the banner correctly - according to the result
        RelativeLayout layoutContainerBanner = (RelativeLayout)rootView.findViewById(R.id.contentBannerContainer);

        // The index advances as soon as a correct banner is built, before any tap. The tap handler
        // then compares the already advanced index.
        if(isResultTrue){

            //We update the questions from the exercise
            controllerExercise.incrementIndex();

            //The answer was correct
            layoutContainerBanner.setBackgroundResource(R.drawable.exercise_background_band_result);
            textBravo.setText("Bravo !");
            textJuste.setText("C'est tout juste !");
            textAction.setText("Continuer");

        }else{

            //The answer was false
            layoutContainerBanner.setBackgroundResource(R.drawable.exercise_background_band_result_false);
            textBravo.setText("Oh Non !");
            textJuste.setText("Essaye encore !");
            textAction.setText("Recommencer");
        }

        //On Click act
        initBannerClick();

        return rootView;
    }

    //On click perform a removel of the banner
    private void initBannerClick(){

        // Both the banner and its full-screen container get the same listener, so a tap anywhere
        // dismisses the banner.
        RelativeLayout contentLayoutFragment = (RelativeLayout)rootView.findViewById(R.id.contentBannerContainer);
        FrameLayout containerLayoutFragment = (FrameLayout)getActivity().findViewById(R.id.layoutFragmentContainer);

        View.OnClickListener handlerBanner = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Relies on the banner having been added with the tag "banner". findFragmentByTag
                // returns null otherwise.
                BannerFragmentResult fragmentToRemove = (BannerFragmentResult) fragmentManager.findFragmentByTag("banner");
                fragmentTransaction.remove(fragmentToRemove);
                fragmentTransaction.commit();

                FrameLayout containerFragment = (FrameLayout)getActivity().findViewById(R.id.layoutFragmentContainer);
                // Stops the container from catching touches, so the question underneath responds
                // again.
                containerFragment.setFocusable(false);
                containerFragment.setClickable(false);
                containerFragment.setFocusableInTouchMode(false);

                ImageView backgroundAlpha = (ImageView)getActivity().findViewById(R.id.backgroundAlpha);
                backgroundAlpha.setVisibility(View.INVISIBLE);

                FrameLayout layoutBanner = (FrameLayout)getActivity().findViewById(R.id.layoutBanner);
                layoutBanner.removeAllViews();

                if(isResultTrue){

                    int indexUser = controllerExercise.getIndexCurrent();
                    int sizeListQuestion = controllerExercise.getAmountQuestionCurrentSession();
                    System.out.println("Index user : " + indexUser + " - sizeListQuestion : " + sizeListQuestion);

                    // For example, with 5 questions in the session, index 5 means the last one was
                    // answered, and the level-up screen follows.
                    if(indexUser >= sizeListQuestion) {
                        controllerExercise.getActivityExercise().displayLevelUpActivity();
                    }else {
                        controllerExercise.getActivityExercise().replaceFragment();

                        //Init timer validate
                        controllerExercise.getActivityExercise().getProgressBarValidate().startProgressBarTimerValidate(MainActivityExercise.progressBarDuration);
                    }
                }else{
                    controllerExercise.getActivityExercise().processResultFalse();

                    //Remove one life
                    controllerExercise.removeOneLife();

                    //Restart the timer
                    controllerExercise.getActivityExercise().getProgressBarValidate().startProgressBarTimerValidate(MainActivityExercise.progressBarDuration);

                }

                //Init the progress bar
                ProgressBar progressBarScore = (ProgressBar) getActivity().findViewById(R.id.progressBar1);
                // The score bar is bound again on every tap, whichever branch ran.
                controllerExercise.setProgressBarScore(progressBarScore);

                // A life was already removed above. When zero lives are left, the exercise is left
                // through onBackPressed.
                if(!isResultTrue && controllerExercise.getLifesLeft() == 0){
                    controllerExercise.getActivityExercise().onBackPressed();
                }
            }
        };

        contentLayoutFragment.setOnClickListener(handlerBanner);
        containerLayoutFragment.setOnClickListener(handlerBanner);
    }
}
