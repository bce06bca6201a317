/*
 * Handles drops of answer words on the word pool and on each first-column container, moving the
 * dragged button, which arrives as the event's local state, and keeping the controller's match
 * lists in step. A drop on a container first returns any other occupant to the pool, then places
 * the word and records the match. A drop on the pool, or a drop that fails, returns the word to
 * the pool and removes its match.
 */
package com.solsanor.exerciseengine.Questions.QuestionMatchingPair;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.DragEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.R;
import com.solsanor.exerciseengine.utilities.FlowLayout;

@SuppressLint ("NewApi") public class ChoiceDragListener implements View.OnDragListener {
  ControllerExercise controllerExercise = ControllerExercise.getInstance();
  private ControllerQuestionMatchingPair controllerQuestion = ControllerQuestionMatchingPair.getInstance();
  private Activity currentActivity = null;

  @Override
  public boolean onDrag(View viewEvent, DragEvent event) {
    AnswerButtonPair view = (AnswerButtonPair) event.getLocalState();
    FlowLayout layoutContainer;
    if (view != null) {
      if (currentActivity == null) {
        currentActivity = (Activity) viewEvent.getContext();
      }
      FlowLayout layoutStartContainer = (FlowLayout) currentActivity.findViewById(R.id.layoutContentText);
      switch (event.getAction() ) {
      case DragEvent.ACTION_DRAG_STARTED:
        // Every registered listener receives this event, so the button is hidden while its shadow
        // is dragged; setProperties or setSelectedProperties makes it visible again.
        view.setVisibility(View.INVISIBLE);
        break;
      case DragEvent.ACTION_DROP:
        layoutContainer = (FlowLayout) currentActivity.findViewById(R.id.layoutContainerDrop);
        int nbChildrenLayout = layoutContainer.getChildCount();
        for (int k=0; k< nbChildrenLayout; k++) {
          if (view.getParent() == layoutContainer.getChildAt(k)) {
            controllerQuestion.removeAnswerFromContainer(view.getAnswer());
          }        
        }
        if (viewEvent == layoutStartContainer) {
          final FlowLayout layoutContentText = (FlowLayout) viewEvent;
          if (view.getParent() != null) {
            int count = layoutStartContainer.getChildCount();
            // Moves the word only when the pool holds fewer words than there are match lists: with
            // three lists and two pool words, 3 > 2 and the word returns; with all three already
            // in the pool, nothing moves.
            if (controllerQuestion.getListCurrentAnswers().size() > count) {           
                controllerQuestion.removeAnswerFromContainer(view.getAnswer());
                if (view.getParent().getClass() == FlowLayout.class) {
                  ((FlowLayout) view.getParent()).removeView(view);
                } else {
                  ((LinearLayout) view.getParent()).removeView(view);              
                }
                layoutContentText.addView(view);
            }
            view.setProperties();
          }
        }else {
          LayoutContainer layoutContainerDrop = (LayoutContainer) viewEvent;
          int nbChildren = layoutContainerDrop.getChildCount();
          AnswerButtonPair currentButton;
          // Empties the target container first: each occupant's answer is removed from the
          // matches, and any occupant other than the dragged word goes back to the pool, restyled.
          if (nbChildren != 0) {
            for (int i=0; i< nbChildren; i++) {
              currentButton = (AnswerButtonPair) layoutContainerDrop.getChildAt(i);
              
              if (currentButton instanceof AnswerButtonPair) {
                controllerQuestion.removeAnswerFromContainer(currentButton.getAnswer());
                if (!layoutContainerDrop.getChildAt(i).equals(view)) {
                  ((LinearLayout)layoutContainerDrop.getChildAt(i).getParent()).removeView(currentButton);
                  FlowLayout layoutContentText = (FlowLayout) currentActivity.findViewById(R.id.layoutContentText);
                  currentButton.setProperties();
                  layoutContentText.addView(currentButton);
                }
              }
            }
          }
          // The button must leave its current parent before addView, which rejects a child that
          // already has one.
          if (view.getParent().getClass() == FlowLayout.class) {
            ((FlowLayout) view.getParent()).removeView(view);
          } else {
            ((LinearLayout) view.getParent()).removeView(view);              
          }
          layoutContainerDrop.addView(view);
          view.setSelectedProperties();
          // Stores the controller's current answer, set by the touch listener, as the second entry
          // of the match list that holds this container's answer.
          controllerQuestion.addAnswerToContainer(layoutContainerDrop.getAnswer());
        }                
        break;
      case DragEvent.ACTION_DRAG_ENDED:
        // A false result means no listener accepted the drop, so the word returns to the pool and
        // loses any match.
        if (!event.getResult()) {
          if (view.getParent() != null) {
            controllerQuestion.removeAnswerFromContainer(view.getAnswer());
            if (view.getParent().getClass() == FlowLayout.class) {
              ((FlowLayout) view.getParent()).removeView(view);
            } else {
              ((LinearLayout) view.getParent()).removeView(view);              
            }
            layoutStartContainer.addView(view);
            view.setProperties();
          }
        }
      
      default:
        break;
      }
    }
    return true;        
  }

}
