/*
 * A draggable text label used as an answer in the container question. The constructor sets its
 * text, size and default look, and it attaches a touch listener that starts a drag. The three
 * property methods switch between the default, selected (placed in a container) and clicked looks.
 * Each one also resets the scale to 1 and makes the view visible, which undoes the INVISIBLE state
 * that the drag listener sets while dragging.
 */
package com.solsanor.exerciseengine.Questions.QuestionContainer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.solsanor.exerciseengine.R;

class AnswerButtonContainer extends TextView
{
	private Context context;

	public AnswerButtonContainer(Context context, String answer)
	{
		super(context);
		this.context = context;
		setText(answer);
		// getDimension returns pixels, and setTextSize(float) reads its argument as sp. Dividing
		// by density turns the dp resource back into that unit. Example: 24 px at density 1.5
		// gives 16.
		setTextSize(getResources().getDimension(R.dimen.textSizeMediumSmall) / getResources().getDisplayMetrics().density);
		setProperties();
		setOnTouchListener(new ChoiceTouchListenerContainer());
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" }) 
	public void setProperties()
	{
		Drawable background = getResources().getDrawable(R.drawable.exercise_button_drag_drop);
		setBackground(background);
		setTextColor(Color.BLACK);
		setScaleX(1);
		setScaleY(1);
		setVisibility(View.VISIBLE);

	}

	@SuppressLint({ "NewApi", "ResourceAsColor" }) 
	public void setSelectedProperties()
	{
		Drawable background = getResources().getDrawable(R.drawable.fragment_container_button_selected);
		setBackgroundDrawable(background);
		setTextColor(getResources().getColor(R.color.blueSolsanorOther));
		setScaleX(1);
		setScaleY(1);
		setVisibility(View.VISIBLE);

	}

	@SuppressLint({ "NewApi", "ResourceAsColor" }) 
	public void setClickedProperties()
	{
		Drawable background = getResources().getDrawable(R.drawable.exercise_button_drag_drop_clicked);
		setBackground(background);
		setTextColor(getResources().getColor(R.color.white));
		setScaleX(1);
		setScaleY(1);
		setVisibility(View.VISIBLE);

	}
}
