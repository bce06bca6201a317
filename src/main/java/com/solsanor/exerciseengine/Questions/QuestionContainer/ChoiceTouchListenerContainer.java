/*
 * Starts a drag as soon as a finger touches an answer button. It sends empty plain-text ClipData
 * and a full-view shadow. The touched view is passed as the local state, which
 * ChoiceDragListenerContainer reads to know what is being moved.
 */
package com.solsanor.exerciseengine.Questions.QuestionContainer;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.view.MotionEvent;
import android.view.View;

import com.solsanor.exerciseengine.Questions.QuestionMatchingPair.ControllerQuestionMatchingPair;

class ChoiceTouchListenerContainer implements View.OnTouchListener
{

	ControllerQuestionMatchingPair controllerQuestion = ControllerQuestionMatchingPair.getInstance();

	@Override
	@SuppressLint("NewApi")
	public boolean onTouch(View view, MotionEvent motionEvent)
	{
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
		{
		ClipData data = ClipData.newPlainText("","");
		
		/* Make ghost image as the whole view image*/
		MyShadowBuilderContainer shadowBuilder = new MyShadowBuilderContainer(view);
		
		view.startDrag(data, shadowBuilder, view, 0);

		return true;
		}
		// Other touch actions return false and are not consumed.
		return false;
	}
}
