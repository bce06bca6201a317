/*
 * Shows one answer as a tappable text label in the Magic Finger exercise and keeps the
 * AnswerMagicFinger it stands for, so touch handling can map a hit button back to its answer. Its
 * look is switched among three styles by callers: setProperties (framed button, black text),
 * setSelectedProperties (no background, blue text) and setClickedProperties (selected frame, blue
 * text). DrawingView calls setProperties on the button a drag is released on.
 */
package com.solsanor.exerciseengine.Questions.QuestionMagicFinger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsanor.exerciseengine.R;

/**
 * Represent an Answer Button of the Magic Finger exercise
 * 
 */
class AnswerButtonMagicFinger extends TextView {
	
	private Context context;
	private AnswerMagicFinger answer;
	
	public AnswerButtonMagicFinger(Context context, AnswerMagicFinger answer) {
		super(context);
		
		this.context = context;
		
		setText(answer.getText());
		// getDimension returns pixels and setTextSize takes scaled units, so the value is divided
		// by density; e.g. 36 px at density 2 gives a size of 18.
		setTextSize(getResources().getDimension(R.dimen.textSizeMedium) / getResources().getDisplayMetrics().density);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int margin = (int) getResources().getDimension(R.dimen.marginMedium);
		// Only a bottom margin is set, so stacked buttons in a column are spaced vertically and
		// touch edges left and right.
		params.setMargins(0, 0, 0, margin);
		
		setLayoutParams(params);
		
		// The answer is stored after the text is set; getAnswer is how touch code finds which
		// answer a hit button holds.
		this.answer = answer;
		setProperties();
	}
	
	@SuppressLint({ "NewApi", "ResourceAsColor" })
	public void setProperties() {

		Drawable background = getResources().getDrawable(R.drawable.fragment_magic_finger_button);
		setBackground(background);
		setTextColor(Color.BLACK);
		// Scale and visibility are reset on each style change so a button always ends at normal
		// size and shown, whatever state it had before.
		setScaleX(1);
		setScaleY(1);
		setVisibility(View.VISIBLE);
		setTextAlignment(TEXT_ALIGNMENT_CENTER);
		setGravity(Gravity.CENTER_HORIZONTAL);
	}
	
	public AnswerMagicFinger getAnswer() {
		return answer;
	}

	public void setAnswer(AnswerMagicFinger answer) {
		this.answer = answer;
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	public void setSelectedProperties() {
		setBackgroundDrawable(null);
		setTextColor(getResources().getColor(R.color.blueSolsanorOther));
		setScaleX(1);
		setScaleY(1);
		setVisibility(View.VISIBLE);
		setTextAlignment(TEXT_ALIGNMENT_CENTER);
		setGravity(Gravity.CENTER_HORIZONTAL);
	}
	
	@SuppressLint({ "NewApi", "ResourceAsColor" })
	public void setClickedProperties() {
		
		Drawable background = getResources().getDrawable(R.drawable.fragment_magic_finger_button_selected);
		setBackground(background);
		setTextColor(getResources().getColor(R.color.blueSolsanorOther));
		setScaleX(1);
		setScaleY(1);
		setVisibility(View.VISIBLE);
		setTextAlignment(TEXT_ALIGNMENT_CENTER);
	}
}
