/*
 * Shows a column of four level buttons joined by a drawn line. initFakeLevel creates the buttons,
 * each taking its number from ControllerLevel's counter, stacks them, computes one path point per
 * button plus a start and an end point, and hands the path to a ViewDrawLineLevel. updateButtons
 * later refreshes the same buttons in creation order.
 */
package com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivity;

import android.annotation.TargetApi;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solsanor.exerciseengine.R;

import java.util.ArrayList;

public class FragmentSetLevel extends Fragment {

	private View rootView = null;
	/**
	 * Only sets startNumber, whose list decides how many buttons are made; the numbers shown come
	 * from ControllerLevel.
	 */
	int score = 3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Retaining the instance keeps this fragment object, with its score, across activity
		 // recreation.
		 setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_set_level, container,
				false);
		initFakeLevel();
		return rootView;
	}

	/*
	 * Builds the level buttons and the line joining them.
	 */
	public void initFakeLevel() {
		LinearLayout layoutContainerLevel = (LinearLayout) rootView
				.findViewById(R.id.layoutContainerLevel);
		ArrayList<Integer> listNumber = new ArrayList<Integer>();
		// With score 3 this is 12, so the list holds 12 to 15: four entries.
		int startNumber = (score % 4) * 4;

		for (int j = startNumber; j <= startNumber + 3; j++) {
			listNumber.add(j);
		}

		float[] listPointX;
		float[] listPointY;
		int childCount = listNumber.size();
		// Two extra slots: index 0 is a lead-in point above the first row and the last index an
		// end point after the fourth.
		listPointX = new float[childCount + 2];
		listPointY = new float[childCount + 2];

		float width = 0f;
		float height = 0f;
		int[] dimension = getScreenDimensions();
		for (int i = 0; i < listNumber.size(); i++) {
			ButtonLevel buttonCour = new ButtonLevel(rootView.getContext());
			// Adding at index 0 puts each new button above the earlier ones, so the first one
			// created ends up at the bottom.
			layoutContainerLevel.addView(buttonCour, 0);
			// measure(0, 0) uses UNSPECIFIED specs and yields the button's natural size; the last
			// button's size is reused for the start and end points.
			buttonCour.measure(0, 0);
			width = buttonCour.getMeasuredWidth();
			height = buttonCour.getMeasuredHeight();

			// The x positions zigzag: screen middle, right edge less half a button, middle again,
			// then half a button in from the left.
			if (i == 0) {
				listPointX[i + 1] = dimension[0] / 2.0f;
			} else if (i == 1) {
				listPointX[i + 1] = (float) (dimension[0] - width * 0.5);
				buttonCour.toTheMiddle();
			} else if (i == 2) {
				listPointX[i + 1] = dimension[0] / 2.0f;
				buttonCour.toTheRight();
			} else {
				buttonCour.toTheMiddle();
				listPointX[i + 1] = (float) (width * 0.5);
			}

			// Rows are one button height apart, with y at each row's centre, e.g. row 2 sits at
			// 2.5 heights.
			listPointY[i + 1] = (float) (i * height + height * 0.5);
		}

		listPointX[0] = (float) (width * 0.5);
		listPointY[0] = (float) (0 - height * 0.5);
		listPointX[listPointX.length - 1] = dimension[0] / 2.0f;
		// With four buttons this is 4 * height + height / 2, half a row past the fourth point.
		listPointY[listPointX.length - 1] = (float) ((listPointY.length - 2)
				* height + height * 0.5);

		getPath(listPointX, listPointY);
	}
	
	
	public void updateButtons () {
		LinearLayout layoutContainerLevel = (LinearLayout) rootView
				.findViewById(R.id.layoutContainerLevel);
		int childCount = layoutContainerLevel.getChildCount();
		// Walking from the last child back to the first follows creation order, so the counter
		// hands out numbers in the same order as in initFakeLevel.
		for (int i = childCount - 1; i >= 0; i-- ) {
			  ButtonLevel buttonLevelCour = (ButtonLevel) layoutContainerLevel.getChildAt(i);
			  buttonLevelCour.updateScore();
		}
	}
	
	private int[] getScreenDimensions() {
		Display display = this.getActivity().getWindowManager()
				.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int[] dimension = {size.x, size.y};
		
		return dimension;
	}
	
	// listPointX[i] est le x du point i
		// listPointY[i] est le y du point i
		
		
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public void getPath(float[] listPointX, float[] listPointY) {
			FrameLayout lineLayout = (FrameLayout) rootView.findViewById(R.id.layoutDrawLine);
			
			Path path = new Path();
			path.moveTo(listPointX[0], listPointY[0]);
			for(int i= 1; i < listPointX.length; i++) {
				path.lineTo(listPointX[i], listPointY[i]);
			}
			
			ViewDrawLineLevel viewDrawLineLevel = new ViewDrawLineLevel(rootView.getContext(), path);
			lineLayout.addView(viewDrawLineLevel);
			
		}


	public View getRootView() {
		return rootView;
	}

}
