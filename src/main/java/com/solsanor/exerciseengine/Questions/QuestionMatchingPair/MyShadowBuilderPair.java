/*
 * Builds the drag image from the answer button, drawn enlarged and restyled.
 */
package com.solsanor.exerciseengine.Questions.QuestionMatchingPair;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.solsanor.exerciseengine.R;

class MyShadowBuilderPair extends View.DragShadowBuilder {

  private AnswerButtonPair viewCurrent;

  public MyShadowBuilderPair(View v) {
    super(v);
    viewCurrent = (AnswerButtonPair) v;
    // Restyles the real button, not a copy; setProperties or setSelectedProperties later restore
    // its look.
    viewCurrent.setBackgroundResource(R.drawable.exercise_matching_pair_selected);
    viewCurrent.setTextColor(v.getResources().getColor(R.color.white));
  }

  @Override
  public void onProvideShadowMetrics(Point size, Point touch) {
    int width, height;
    width = viewCurrent.getWidth();
    height = viewCurrent.getHeight();
    // For a 90x30 button the shadow is 180x60, with the touch point at (60, 30).
    touch.set(width * 2 / 3, height);
    size.set(width * 2, height * 2);
  }

  @Override
  public void onDrawShadow(Canvas canvas) {
    // At 1.5 scale that button draws as 135x45, inside the 180x60 area.
    canvas.scale(1.5f, 1.5f);
    viewCurrent.draw(canvas);
  }

}
