/*
 * A vertical slot that receives a dragged answer word for one first-column answer. It keeps that
 * answer so a drop can be recorded against its match list, and it listens for drops itself.
 */
package com.solsanor.exerciseengine.Questions.QuestionMatchingPair;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.solsanor.exerciseengine.R;

class LayoutContainer extends LinearLayout {

  private String title;
  private AnswerMatchingPair answer;
  private Context context;

  @SuppressLint ("NewApi")
  public LayoutContainer(Context context, String title, int nbContainers, AnswerMatchingPair answer) {
    super(context);
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    this.answer = answer;
    this.setBackground(this.getResources().getDrawable(R.drawable.exercise_button_text_selection));

    this.setOrientation(LinearLayout.VERTICAL);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    this.setLayoutParams(params);

    // The minimum size keeps an empty slot large enough to act as a drop target.
    this.setMinimumHeight((int) this.getResources().getDimension(R.dimen.matchingPairMinSizeHeight));
    this.setMinimumWidth((int) this.getResources().getDimension(R.dimen.matchingPairMinSizeWidth));
    this.setGravity(Gravity.CENTER);
    this.title = title;
    this.context = context;
    // Each container gets its own listener, and that listener treats every drop target other than
    // the word pool as a LayoutContainer.
    this.setOnDragListener(new ChoiceDragListener());

  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public AnswerMatchingPair getAnswer() {
    return answer;
  }
  public void setAnswer(AnswerMatchingPair answer) {
    this.answer = answer;
  }

}
