/*
 * Handles drag events for both the start FlowLayout and each LayoutContainer, moving the dragged
 * AnswerButtonContainer and keeping each container's list of placed answers in step. On a drop,
 * the text is first removed from the container it is leaving. The view then goes back to the start
 * area, if that area has room, or into the target container, where the controller records it. When
 * a drag ends without being accepted, the view returns to the start area. One listener instance
 * keeps the cached activity, the last coordinates and a drop counter across events.
 */
package com.solsanor.exerciseengine.Questions.QuestionContainer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.DragEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.solsanor.exerciseengine.R;
import com.solsanor.exerciseengine.utilities.FlowLayout;

@SuppressLint("NewApi")
class ChoiceDragListenerContainer implements View.OnDragListener
{

	private ControllerQuestionContainer controllerQuestion = ControllerQuestionContainer.getInstance();
	private Activity currentActivity = null;

	/**
	 * These hold the last position where both coordinates were nonzero.
	 */
	float x = 0,y = 0;
	int nbDrop = 0;

	@Override
	public boolean onDrag(View viewEvent, DragEvent event)
	{
		// The local state is the view that ChoiceTouchListenerContainer passed to startDrag.
		// Events without it are ignored but still return true.
		AnswerButtonContainer view = (AnswerButtonContainer)event.getLocalState();
		if(event.getX() != 0 && event.getY() != 0){
			x = event.getX();
			y = event.getY();
		}

		if(view != null){
			if(currentActivity == null) {
				// The first view that receives an event supplies the activity, which is cached.
				// Its context must be an Activity, or this cast throws.
				currentActivity = (Activity) viewEvent.getContext();
			}
			FlowLayout layoutStartContainer = (FlowLayout) currentActivity.findViewById(R.id.layoutContentText);

			switch (event.getAction())
			{
				case DragEvent.ACTION_DRAG_STARTED:
					// The original is hidden during the drag, so only the shadow is seen moving.
					view.setVisibility(View.INVISIBLE);
					nbDrop = 0;
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					view.setVisibility(View.INVISIBLE);
					break;
				case DragEvent.ACTION_DROP:
					LinearLayout layoutContainer = (LinearLayout)currentActivity.findViewById(R.id.layoutContainerDrop);
					int nbChildrenLayout = layoutContainer.getChildCount();

					// An answer leaving a container is first removed from that container's record.
					for(int k = 0; k < nbChildrenLayout; k++){
						LayoutContainer layoutContainerSource = (LayoutContainer) layoutContainer.getChildAt(k);
						// The button's parent is the container's inner content layout, not the
						// LayoutContainer itself. The equal text is removed once from that
						// container's record.
						if(view.getParent() == layoutContainerSource.getLayoutContent()){

							layoutContainerSource.getAnswer().getCurrentAnswer().remove(view.getText().toString());
						}
					}
					/* See if we drop to a new layout*/
					if(viewEvent == layoutStartContainer){
						if(view.getParent() != null){
							int countCurrent = layoutStartContainer.getChildCount();
							// The room in the start area is the total number of correct answers.
							// Example: containers with 2 and 3 correct answers give 5, so the view
							// moves back only while the start area holds fewer than 5 children.
							int countMax = 0;
							for(AnswerContainer answerContainer:controllerQuestion.getListCurrentAnswers()){
								countMax += answerContainer.getListAnswerCorrect().size();
							}

							if(countMax > countCurrent){
								// A drop on the start area by a view already there leaves its
								// position unchanged.
								if(view.getParent() != layoutStartContainer){
									((FlowLayout) view.getParent()).removeView(view);
									layoutStartContainer.addView(view);
								}
							}
							view.setProperties();
						}
					}
					/* Dropped on one of the answer containers */
					else{

						// Any view other than the start area that uses this listener must be a
						// LayoutContainer for this cast to hold.
						LayoutContainer layoutContainerDrop = (LayoutContainer) viewEvent;
						if(view.getParent() == layoutStartContainer){
							((FlowLayout)view.getParent()).removeView(view);
						}else{
							((FlowLayout)view.getParent()).removeView(view);
						}
						layoutContainerDrop.getLayoutContent().addView(view);
						view.setSelectedProperties();

						// The loop above already took this text out of the container it left, so
						// each placed button is recorded once.
						controllerQuestion.addAnswerToContainer(layoutContainerDrop.getAnswer(), view.getText().toString());

					}
					break;
				case DragEvent.ACTION_DRAG_ENDED:

					/* If we drop on the screen but on an area where no layout is available, just replace the view to the first one */
					if(event.getResult() == false && view.getParent() != null){
						System.out.println("Out of layouuut");

						if(view.getParent() != layoutStartContainer){
							((LayoutContainer) view.getParent().getParent()).getAnswer().getCurrentAnswer().remove(view.getText().toString());
							((FlowLayout)view.getParent()).removeView(view);
							layoutStartContainer.addView(view);
							view.setProperties();
						}
						else{
							view.setProperties();
						}
					}
					break;
				default:
					break;
			}
		}

		// Returning true on DRAG_STARTED keeps this view receiving the drag's events. On DROP it
		// marks the drop as accepted, so DRAG_ENDED then reports success.
		return true;
	}
}
