package com.solsanor.exerciseengine.Questions.QuestionClozeTestMCQ;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.solsanor.exerciseengine.R;

/**
 * Custom button to display in the gap text.
 */
public class AnswerButtonClozeTest extends TextView {

    /**
     * Selection flag for this gap only. The click handlers read it on every button in the
     * controller's list to find the one to deselect.
     */
    private boolean isSelected = false;
    // Parent activity
    private Context context;
    //Page container of the cloze test
    FragmentQuestionClozeTestMCQ fragmentQuestionClozeTestMCQ;
    // Answer linked with the button
    private AnswerClozeTestMCQ answerClozeTestMCQ;
    //button position in the view
    int indexButton;

    /**
     * AnswerButtonClozeTest button full construct.
     */
    public AnswerButtonClozeTest(Context context, FragmentQuestionClozeTestMCQ fragmentQuestionClozeTestMCQ,
                                 AnswerClozeTestMCQ answerClozeTestMCQ, int indexButton) {
        super(context);
        this.context = context;
        this.fragmentQuestionClozeTestMCQ = fragmentQuestionClozeTestMCQ;
        this.answerClozeTestMCQ = answerClozeTestMCQ;
        this.indexButton = indexButton;
        setProperties();
    }


    /**
     * Resets the button to its unselected look and installs a new click handler, replacing any
     * earlier one. Calling it is also how another button gets deselected, and it restarts the
     * scale animation each time.
     */
    @SuppressLint({"NewApi", "ResourceAsColor"})
    public void setProperties() {
        int sizeList = ControllerQuestionClozeTestMCQ.getInstance().listButtonAnswer.size();
        System.out.println("On set properties " + sizeList);
        // Draw button according to the design
        Drawable background = getResources().getDrawable(R.drawable.shape_question_cloze_test);
        setBackground(background);
        // getDimension returns pixels, so dividing by density turns the value back into
        // scale-independent units for setTextSize. For example, 24 px at density 1.5 gives 16.
        this.setTextSize(getResources().getDimension(R.dimen.textSizeMedium) / getResources().getDisplayMetrics().density);
        this.setTextColor(getResources().getColor(R.color.graySolsanor));
        // The cast applies before the doubling: 12.6 px becomes 12, then 24. This keeps an empty
        // gap wide enough to tap.
        int minSize = (int) getResources().getDimension(R.dimen.paddingLarge) * 2;
        this.setMinimumWidth(minSize);
        this.setGravity(Gravity.CENTER);
        // Animate the button
        startAnimation();
        isSelected = false;
        // Handler on buttonClick -> set button selected and open the component
        OnClickListener handlerClick = new OnClickListener() {
            @Override
            public void onClick(View view) {
                getThis().isSelected = true;
                for (AnswerButtonClozeTest button : ControllerQuestionClozeTestMCQ.getInstance().listButtonAnswer) {
                    //if a previous button is selected -> deselect it
                    if (button != getThis() && button.isSelected) {
                        button.setProperties();
                        button.isSelected = false;
                        button.startAnimation();
                    }
                }
                //open keyboard
                fragmentQuestionClozeTestMCQ.displayKeyboard(getThis());
            }
        };
        this.setOnClickListener(handlerClick);

    }

    /**
     * Same layout as setProperties but with the selected background and colour and no animation.
     * The button counts as selected as soon as this runs.
     */
    @SuppressLint({"NewApi", "ResourceAsColor"})
    public void setPropertiesSelected() {
        // Draw button according to the design
        Drawable background = getResources().getDrawable(R.drawable.shape_question_cloze_test_selected);
        setBackground(background);
        this.setTextSize(getResources().getDimension(R.dimen.textSizeMedium) / getResources().getDisplayMetrics().density);
        this.setTextColor(getResources().getColor(R.color.blueSolsanorOther));
       int minSize = (int) getResources().getDimension(R.dimen.paddingLarge) * 2;
        this.setMinimumWidth(minSize);
        this.setGravity(Gravity.CENTER);
      getThis().isSelected = true;
        // Handler on buttonClick -> set button selected and display keyboard
        OnClickListener handlerClick = new OnClickListener() {
            @Override
            public void onClick(View view) {
              getThis().isSelected = true;
                for (AnswerButtonClozeTest button : ControllerQuestionClozeTestMCQ.getInstance().listButtonAnswer) {
                    //if a previous button is selected -> deselect it
                    if (button != getThis() && button.isSelected) {
                        button.setProperties();
                        button.isSelected = false;
                    }
                }
                //Display keyboard
                fragmentQuestionClozeTestMCQ.displayKeyboard(getThis());
            }
        };
        this.setOnClickListener(handlerClick);

    }

    /**
     * Scale up and down animation on the button
     */
    public void startAnimation() {
        Animation animScaleUp = AnimationUtils.loadAnimation(getContext(), R.anim.anim_button_scale_up);
        animScaleUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation animScaleDown = AnimationUtils.loadAnimation(getContext(), R.anim.anim_button_scale_down);
                getThis().startAnimation(animScaleDown);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        this.startAnimation(animScaleUp);
    }

    //Get button index in the view
    public int getIndexButton() {
        return indexButton;
    }

    //Get this button (usable from inner listeners)
    private AnswerButtonClozeTest getThis() {
        return this;
    }

    //Get answer linked to this button
    public AnswerClozeTestMCQ getAnswerClozeTestMCQ() {
        return answerClozeTestMCQ;
    }
}
