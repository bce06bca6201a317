/*
 * Draws one round level button whose look and behavior depend on how its number compares with the
 * user's current level in ControllerLevel. The constructor and updateScore both take the next
 * number from ControllerLevel.getLastLevelProcessed, which advances a shared counter, so buttons
 * built or refreshed one after another get consecutive numbers. Only the button matching the
 * current level gets the pulsing circle and a click handler that opens ActivityLoading; the lower
 * and higher styles make the button non-clickable.
 */
package com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solsanor.exerciseengine.GeneralActivitiesFragments.ActivityLoading;
import com.solsanor.exerciseengine.R;

public class ButtonLevel extends FrameLayout {

	/**
	 * Context kept for building the inner Button, its circle and the ActivityLoading intent.
	 */
	Context context;
	/**
	 * Number shown on the button; a negative number is drawn with no text.
	 */
	int number;
	ControllerLevel controllerLevel;
	/**
	 * Animated ring behind the current-level button; it is null whenever the button is not
	 * current, and setCurrentLevelProperties relies on that to add it only once.
	 */
	ImageView circle;
	Button button;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public ButtonLevel(Context context) {
		super(context);
		this.context = context;

		inflate(getContext(), R.layout.button_level_layout_custom, this);

		// runOnUiThread runs the block at once when already on the UI thread, so a caller there
		// can measure this view right after constructing it and the inner button is already
		// attached.
		MainActivity.mainActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Taking the number advances the shared counter by one, e.g. getting 12 here
				// leaves 13 for the next button built.
				number = ControllerLevel.getInstance().getLastLevelProcessed();
				circle = null;
				FrameLayout layoutButton = (FrameLayout) findViewById(R.id.layoutButton);
				button = createButton();
				layoutButton.addView(button);

			}
		});
	}

	/**
	 * Replaces any earlier layout params, so whichever of toTheRight and toTheMiddle runs last
	 * decides the gravity.
	 */
	public void toTheRight() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.RIGHT;
		this.setLayoutParams(params);
	}

	public void toTheMiddle() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		this.setLayoutParams(params);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private Button createButton() {
		int currentLevel = ControllerLevel.getInstance().getCurrentLevel();
		button = new Button(context);

		button.setText(String.valueOf(number));
		button.setTextColor(getResources().getColor(R.color.white));
		Typeface typeHVD = Typeface.createFromAsset(context.getAssets(),
				"fonts/hdv_poster.ttf");
		button.setTypeface(typeHVD);

		// getDimension returns pixels; dividing by density turns that back into a value
		// setTextSize reads in its default sp unit, e.g. 48 px at density 2 gives 24.
		button.setTextSize(getResources().getDimension(R.dimen.textSizeLarge)
				/ getResources().getDisplayMetrics().density);
		// Example with current level 5: 5 gets the current style, 3 the lower style, 7 the higher
		// style and -1 the blank style; the number >= 0 test sends negatives past the lower branch
		// to the last one.
		if (number == currentLevel) {
			setCurrentLevelProperties(button);
		} else if (number < currentLevel && number >= 0) {
			setLowerLevelProperties(button);
		} else if (number > currentLevel) {
			setHigherLevelProperties(button);
		} else if (number < 0) {
			setBelowZeroLevelProperties(button);
		}

		return button;

	}

	/**
	 * Past levels get the lower background with white text and take no focus or clicks.
	 */
	private void setLowerLevelProperties(Button button) {
		button.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.activity_level_lower));
		button.setTextColor(Color.WHITE);
		button.setFocusable(false);
		button.setClickable(false);
	}

	public void setHigherLevelProperties(Button button) {
		button.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.activity_level_higher));
		button.setTextColor(getResources().getColor(
				R.color.greenSolsanorGradientEnd));
		button.setFocusable(false);
		button.setClickable(false);
	}

	public void setBelowZeroLevelProperties(Button button) {
		button.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.activity_level_lower));
		button.setText("");
		button.setFocusable(false);
		button.setClickable(false);
	}

	public void setCurrentLevelProperties(Button button) {
		button.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.activity_level_current));
		// Color 0 is fully transparent ARGB, so the number is hidden and only the background and
		// circle show.
		button.setTextColor(0);

		// Focus and click are switched on only when the circle is first added; updateScore clears
		// the circle beforehand, so a refresh switches them on again.
		if (circle == null) {
			circle = getCircle();
			FrameLayout layoutCircle = (FrameLayout) findViewById(R.id.layoutCircle);
			layoutCircle.addView(circle);
			Animation animation = AnimationUtils.loadAnimation(context,
					R.anim.anim_current_level);
			circle.startAnimation(animation);

			button.setFocusable(true);
			button.setClickable(true);
		}

		// The click handler is set on every call, even when the circle already existed.
		initButtonStart(button);
	}

	/**
	 * Refreshes this button in place for a new number and current level; since it takes the next
	 * counter value, the same numbers come back only if ControllerLevel's counter was set back
	 * first, for instance by resetLevels.
	 */
	public void updateScore() {
		number = ControllerLevel.getInstance().getLastLevelProcessed();
		int currentLevel = ControllerLevel.getInstance().getCurrentLevel();

		button.setText(String.valueOf(number));
		// Dropping the old listener stops a button that is no longer current from opening
		// ActivityLoading; setCurrentLevelProperties sets it again when needed.
		button.setOnClickListener(null);
		if (circle != null) {
			System.out.println("On remove circle");
			circle.clearAnimation();
			// The circle lives in layoutCircle, not directly in this view
			FrameLayout layoutCircle = (FrameLayout) findViewById(R.id.layoutCircle);
			layoutCircle.removeView(circle);
			circle = null;
		}

		if (number == currentLevel) {
			setCurrentLevelProperties(button);
		} else if (number < currentLevel && number >= 0) {
			setLowerLevelProperties(button);
		} else if (number > currentLevel) {
			setHigherLevelProperties(button);
		} else if (number < 0) {
			setBelowZeroLevelProperties(button);
		}

	}

	/**
	 * Each click starts a new ActivityLoading from this view's context.
	 */
	private void initButtonStart(Button button) {
		OnClickListener handlerRandom = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ActivityLoading.class);
				context.startActivity(intent);
			}
		};
		button.setOnClickListener(handlerRandom);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private ImageView getCircle() {
		ImageView circle = new ImageView(context);
		circle.setBackground(getResources().getDrawable(R.drawable.circle_level));
		return circle;
	}

}
