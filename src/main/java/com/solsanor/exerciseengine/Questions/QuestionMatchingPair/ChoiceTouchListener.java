/*
 * Starts a drag of the touched answer button on a finger press and records its answer in the
 * controller.
 */
package com.solsanor.exerciseengine.Questions.QuestionMatchingPair;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.view.MotionEvent;
import android.view.View;

class ChoiceTouchListener implements View.OnTouchListener {
  private ControllerQuestionMatchingPair controllerQuestion = ControllerQuestionMatchingPair.getInstance();

  @Override
  @SuppressLint ("NewApi")
  public boolean onTouch(View view, MotionEvent motionEvent) {
    boolean res = false;
    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      // The clip data is empty because the button itself travels as local state for the drag
      // listener.
      ClipData data = ClipData.newPlainText("", "");
      View.DragShadowBuilder shadowBuilder = new MyShadowBuilderPair(view);
      view.startDrag(data, shadowBuilder, view, 0);
      controllerQuestion.setCurrentAnswer(((AnswerButtonPair) view).getAnswer());
      res = true;
    }
    return res;
  }
}
