package com.solsanor.exerciseengine.Questions.QuestionContainer;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.solsanor.exerciseengine.R;

/**
 * Builds the drag shadow for an AnswerButtonContainer. Only that type may be passed, because of
 * the cast below.
 */
class MyShadowBuilderContainer extends View.DragShadowBuilder {

    private AnswerButtonContainer viewCurrent;
    public MyShadowBuilderContainer(View v) {//v is the view we clone
        super(v);
        viewCurrent = (AnswerButtonContainer)v;
        // This restyles the dragged button itself as selected, with white text, not a copy of it.
        viewCurrent.setBackgroundResource(R.drawable.exercise_matching_pair_selected);
        viewCurrent.setTextColor(v.getResources().getColor(R.color.white));
    }

    @Override//set metric controls the size of the shadow
    public void onProvideShadowMetrics(Point size, Point touch) {
        int width, height;

        width = viewCurrent.getWidth();//get the width of the view we clone
        height = viewCurrent.getHeight();//get the height of the view we clone
        // Integer math: width 90 gives 90/3*2 = 60, so the touch point is (60, height) on the
        // bottom edge.
        touch.set(width / 3*2, height);//set the point of the touch of the user

        size.set(width * 2, height * 2);//all size of the shadow are double of the original view
    }

    @Override//draw is used to draw all canvas
    public void onDrawShadow(Canvas canvas) {

        // The canvas is twice the view's size and the view is drawn at 1.5x. A 90x40 button draws
        // 135x60 inside a 180x80 shadow.
        canvas.scale(1.5f, 1.5f);

        viewCurrent.draw(canvas);
    }
}
