/*
 * Shows one second-column answer as a draggable word and keeps that answer for the controller. Its
 * touch listener starts the drag, and the styling methods let the drag listener switch the word
 * between its resting look in the word pool and its placed look inside a container.
 */
package com.solsanor.exerciseengine.Questions.QuestionMatchingPair;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.solsanor.exerciseengine.R;

class AnswerButtonPair extends TextView {
  private AnswerMatchingPair answer;
  private Context context;

  public AnswerButtonPair(Context context, AnswerMatchingPair answer) {
    super(context);
    this.context = context;
    this.setText(answer.getText());
    // The dimension comes back in pixels, but setTextSize expects scaled pixels, so dividing by
    // density converts it back: 36 px at density 2.0 gives 18.
    this.setTextSize(getResources().getDimension(R.dimen.textSizeMedium) / getResources().getDisplayMetrics().density);
    this.answer = answer;
    this.setProperties();
    this.setOnTouchListener(new ChoiceTouchListener());
  }

  /**
   * Resets scale and visibility as well as colours, which also undoes the INVISIBLE state the drag
   * listener sets when a drag starts.
   */
  @SuppressLint ({ "NewApi", "ResourceAsColor" }) public void setProperties() {
    Drawable background = getResources().getDrawable(R.drawable.exercise_button_drag_drop);
    this.setBackground(background);
    this.setTextColor(Color.BLACK);
    this.setScaleX(1);
    this.setScaleY(1);
    this.setVisibility(View.VISIBLE);
    this.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
  }
  
  public AnswerMatchingPair getAnswer() {
    return answer;
  }

  public void setAnswer(AnswerMatchingPair answer) {
    this.answer = answer;
  }
  
  
  /**
   * Clears the background so a placed word shows only as coloured text on its container's own
   * background.
   */
  @SuppressLint ({ "NewApi", "ResourceAsColor" }) public void setSelectedProperties() {
    this.setBackgroundDrawable(null);
    this.setTextColor(this.getResources().getColor( R.color.blueSolsanorOther ));
    this.setScaleX(1);
    this.setScaleY(1);
    this.setVisibility(View.VISIBLE);
    this.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
  }
  
  
  @SuppressLint ({ "NewApi", "ResourceAsColor" }) public void setClickedProperties() {
    Drawable background = getResources().getDrawable(R.drawable.exercise_button_drag_drop_clicked);
    this.setBackground(background);
    this.setTextColor(this.getResources().getColor( R.color.white ));
    this.setScaleX(1);
    this.setScaleY(1);
    this.setVisibility(View.VISIBLE);
    this.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
  }

}
