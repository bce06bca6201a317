/*
 * A button that reads its textToSpeak aloud in French through a TextToSpeech engine created in the
 * constructor, and on each click plays a circle animation in the speaker container of the question
 * fragment's activity. Both textToSpeak and fragmentQuestion must be set through their setters
 * before the first click, because the handler reads them directly. removeTextToSpeak stops the
 * engine and shuts it down, after which it can no longer speak.
 */
package com.solsanor.exerciseengine.utilities;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.R;

import java.util.Locale;

public class ButtonToSpeak extends Button {

    ControllerExercise controllerExercise;
    private String textToSpeak;
    private TextToSpeech speechEngine;
    ImageView imageViewCircleAnim = null;
    private Fragment fragmentQuestion;

    public ButtonToSpeak(Context context, AttributeSet attrs) {
        super(context, attrs);


        initButtonTextToSpeech();
    }

    /**
     * Creates the speech engine asynchronously and installs the click handler; the language is
     * only set once the engine reports a successful initialisation.
     */
    private void initButtonTextToSpeech() {


        // View reference
        Button buttonSpeech = (Button) findViewById(R.id.speakerButton);

        // Init the TextToSpeech Feature
        speechEngine = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // On ERROR the engine keeps its default language instead of switching to French.
                if (status != TextToSpeech.ERROR) {
                    speechEngine.setLanguage(Locale.FRENCH);
                }
            }
        });


        // Set the onclick handler
        View.OnClickListener handlerSpeech = new View.OnClickListener() {

            // On click
            @Override
            public void onClick(View currentView) {
                // Html.fromHtml strips markup and decodes entities, so tags in the stored text are
                // not read aloud.
                String toSpeak = Html.fromHtml(textToSpeak).toString();

                // Make the device speak
                speechEngine.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);


                // Trigger the circle animation
                int[] location = new int[2];
                currentView.getLocationInWindow(location);

                // Creates the circle view on the first click and reuses the same view on later
                // clicks.
                getImageViewCircleAnim();



                // A fresh animation is loaded on every click; cancelling the old one first stops a
                // previous run from ending and hiding the circle partway through the new one.
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_speaker);

                // Cancel the current animation
                if(imageViewCircleAnim.getAnimation() != null)
                    imageViewCircleAnim.getAnimation().cancel();


                // The listener uses imageViewCircleAnim, the view given by the
                // getImageViewCircleAnim call above.
                anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        imageViewCircleAnim.setVisibility(View.VISIBLE);


                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // INVISIBLE keeps the view's space in the container, so later runs reuse
                        // the same position.
                        imageViewCircleAnim.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                imageViewCircleAnim.startAnimation(anim);
            }
        };
        buttonSpeech.setOnClickListener(handlerSpeech);

    }

    /**
     * setBackground(Drawable) needs API 16, hence the Jelly Bean target.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    ImageView getImageViewCircleAnim() {

        FrameLayout layoutContent =
                (FrameLayout) fragmentQuestion.getActivity().findViewById(R.id.containerSpeaker);

        // create frame content once; later clicks replay its animation
        if (imageViewCircleAnim == null) {
            imageViewCircleAnim = new ImageView(getContext());
            imageViewCircleAnim.setBackground(getResources().getDrawable(R.drawable.circle_speaker));
            layoutContent.addView(imageViewCircleAnim);
        }
        // Turning off child clipping lets the circle animation draw outside the container's
        // bounds.
        layoutContent.setClipChildren(false);

        return imageViewCircleAnim;


    }


    public void removeTextToSpeak() {
        if (speechEngine != null) {
            speechEngine.stop();
            // shutdown releases the engine's resources; calling stop first halts any speech in
            // progress.
            speechEngine.shutdown();
        }
    }


    public Fragment getFragmentQuestion() {
        return fragmentQuestion;
    }

    public void setFragmentQuestion(Fragment fragmentQuestion) {
        this.fragmentQuestion = fragmentQuestion;
    }

    public String getTextToSpeak() {
        return textToSpeak;
    }

    public void setTextToSpeak(String textToSpeak) {
        this.textToSpeak = textToSpeak;
    }
}
