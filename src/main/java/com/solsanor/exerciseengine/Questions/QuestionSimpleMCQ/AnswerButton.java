/*
 * A TextView used as a multiple-choice answer button. setProperties gives it the unselected look,
 * and startAnimation plays a scale-up followed by a scale-down. The fragment's click handler later
 * swaps the background and colour when the button is selected.
 */
package com.solsanor.exerciseengine.Questions.QuestionSimpleMCQ;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.solsanor.exerciseengine.R;

public class AnswerButton extends TextView {
    Context context;

    public AnswerButton(Context context) {
        super(context);
        this.context = context;
    }

    @SuppressLint({"NewApi", "ResourceAsColor"})
    public void setProperties() {
        Drawable background = getResources()
                .getDrawable(R.drawable.fragment_question_mcq_button);
        setBackground(background);
        setTextColor(getResources().getColor(R.color.black));
        // getDimension returns pixels, while setTextSize with one argument reads its value as
        // scaled units, so dividing by density turns pixels back into density-independent size;
        // e.g. 36 px at density 2.0 gives 18.
        setTextSize(getResources().getDimension(R.dimen.textSizeMedium)
                / getResources().getDisplayMetrics().density);
    }

    public void startAnimation() {
        Animation animScaleUp = AnimationUtils.loadAnimation(getContext(),
                R.anim.anim_button_scale_up);
        animScaleUp.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Loading and starting the scale-down here chains it so it begins only after the
                // scale-up has ended.
                Animation animScaleDown = AnimationUtils.loadAnimation(
                        getContext(), R.anim.anim_button_scale_down);
                // Inside the anonymous listener, this would be the listener, so getThis supplies
                // the button itself.
                getThis().startAnimation(animScaleDown);
            }
        });
        startAnimation(animScaleUp);
    }

    public AnswerButton getThis() {
        return this;
    }
}
