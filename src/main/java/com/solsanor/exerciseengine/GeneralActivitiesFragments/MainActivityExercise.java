/*
 * Runs one exercise question full screen: it shows the question fragment from FragmentFactory, a
 * validate bar that counts down, the remaining life icons and the global score, and overlays
 * result and event banners. It registers itself with the ControllerExercise singleton and reads
 * exercise state from shared singletons (ControllerExercise, ControllerUser,
 * ControllerQuestionFactory). Moving on either replaces the question fragment in place or starts a
 * fresh copy of this activity through checkSizeList. Leaving with back resets the exercise state
 * and returns to MainActivity.
 */
package com.solsanor.exerciseengine.GeneralActivitiesFragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivity.MainActivity;
import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.GeneralController.ControllerQuestion;
import com.solsanor.exerciseengine.GeneralController.ControllerQuestionFactory;
import com.solsanor.exerciseengine.GeneralController.ControllerUser;
import com.solsanor.exerciseengine.Questions.QuestionAdvancedMCQ.FragmentQuestionAdvancedMCQ;
import com.solsanor.exerciseengine.Questions.QuestionClozeTestMCQ.FragmentQuestionClozeTestMCQ;
import com.solsanor.exerciseengine.Questions.QuestionMatchingPair.FragmentQuestionMatchingPair;
import com.solsanor.exerciseengine.Questions.QuestionSimpleMCQ.FragmentQuestionSimpleMCQ;
import com.solsanor.exerciseengine.Questions.QuestionTextSelection.FragmentQuestionTextSelection;
import com.solsanor.exerciseengine.R;
import com.solsanor.exerciseengine.utilities.BannerEvents;
import com.solsanor.exerciseengine.utilities.EventType;
import com.solsanor.exerciseengine.utilities.TextProgressBar;

public class MainActivityExercise extends FragmentActivity implements
		FragmentQuestionTextSelection.OnFragmentInteractionListener,
		FragmentQuestionSimpleMCQ.OnFragmentInteractionListener,
		FragmentQuestionMatchingPair.OnFragmentInteractionListener,
		FragmentQuestionClozeTestMCQ.OnFragmentInteractionListener,
		FragmentQuestionAdvancedMCQ.OnFragmentInteractionListener {

	private TextProgressBar progressBarValidate;
	private ControllerQuestion controllerQuestion;
	private ControllerExercise controllerExercise;
	private ControllerUser controllerUser;
	/**
	 * The validate countdown in milliseconds, each time startProgressBarTimerValidate starts it.
	 */
	static final int progressBarDuration = 30000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Configure full screen display
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Both window calls come before setContentView, since requesting a window feature after
		// content is added throws.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// portrait_only is a boolean resource, so its value can differ per resource qualifier such
		// as screen size.
		if(getResources().getBoolean(R.bool.portrait_only)){
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.activity_main_activity_exercise);

		progressBarValidate = (TextProgressBar) findViewById(R.id.progressBarValidate);

		// This screen slides in from the right while the previous one leaves to the left.
		this.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);



		controllerExercise = ControllerExercise.getInstance();
		controllerUser = ControllerUser.getInstance();
        controllerExercise.setActivityExercise(this);


		controllerExercise.updateIndexFirstQuestion();

		// Set current questionController (current exercise question)
		ControllerQuestionFactory controllerQuestionFactory = ControllerQuestionFactory
				.getInstance();
		controllerQuestion = controllerQuestionFactory.getControllerCurrent();


		// The countdown starts only on a fresh create; a recreated activity does not restart it
		// here.
		if (savedInstanceState == null) {
			progressBarValidate
					.startProgressBarTimerValidate(progressBarDuration);
		}

		// Lost lives are hidden at once from the counts already held in ControllerExercise.
		displayPiouLifes();

		initButtonValidate();

		// A recreated activity gets its retained question fragment back, so only a fresh create
		// adds one.
		if (savedInstanceState == null) {
			createFragment();
		}

		displayScoreIncrement();
		initButtonCheat();
	}

	/**
	 * Tag "question" lets the fragment be found later; commitAllowingStateLoss commits even after
	 * state was saved, but such a commit is lost if the activity is later restored.
	 */
	private void createFragment() {
		Fragment fragment = FragmentFactory.getInstance().getCurrentFragment();
		fragment.setRetainInstance(true);
		getSupportFragmentManager()
			.beginTransaction()
			.add(R.id.contentLayout, fragment, "question")
			.commitAllowingStateLoss();
	}

	/**
	 * Swaps in the factory's current fragment and refreshes controllerQuestion so the validate
	 * handler acts on the new question; a new question appears only if the factory's current
	 * fragment has already moved on.
	 */
	public void replaceFragment() {
		Fragment fragment = FragmentFactory.getInstance().getCurrentFragment();
		fragment.setRetainInstance(true);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();

		fragmentTransaction.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_left_out);
		fragmentTransaction.replace(R.id.contentLayout, fragment, "question")
				.commitAllowingStateLoss();

		controllerQuestion = ControllerQuestionFactory.getInstance()
				.getControllerCurrent();
	}

	// ***************************************************//
	// Handling Validate progressBar
	// ***************************************************//

	void initButtonValidate() {
		// The progress bar itself is the validate button: a tap grades the current answer through
		// controllerQuestion and stops the countdown.
		View.OnClickListener handlerValidate = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// controllerQuestion is read at click time, so it follows any replaceFragment
				// call.
				controllerQuestion.correctResult();
				progressBarValidate.removeCountDown();
			}
		};

		progressBarValidate.setOnClickListener(handlerValidate);
	}

	// ***************************************************//
	// Handling Cheat button
	// ***************************************************//

	/**
	 * Methode used to cheat and pass exercise
	 */
	private void initButtonCheat() {
		Button buttonCheat = (Button) findViewById(R.id.buttonCheat);

		// In dev mode the cheat button passes the question outright; otherwise it is hidden but
		// keeps its space, since it is INVISIBLE and not GONE.
		if (controllerExercise.isDevMode()) {
			View.OnClickListener handlerCheat = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					controllerExercise.processResult(true);
					progressBarValidate.removeCountDown();
				}
			};
			buttonCheat.setOnClickListener(handlerCheat);
		} //
		else {
			buttonCheat.setVisibility(View.INVISIBLE);
		}
	}

	// ***************************************************//
	// Handling Result
	// ***************************************************//

	/**
	 * Shows the result banner over the current question.
	 * 
	 * @param result
	 */
	public void addFragmentResult(boolean result) {
		// A clickable, focused container takes the touches and focus that reach it while the
		// banner shows.
		FrameLayout containerFragment = (FrameLayout) findViewById(R.id.layoutFragmentContainer);
		containerFragment.setFocusable(true);
		containerFragment.setClickable(true);
		containerFragment.setFocusableInTouchMode(true);
		containerFragment.setActivated(true);
		containerFragment.requestFocus();

		// Setting alpha background
		ImageView backgroundAlpha = (ImageView) findViewById(R.id.backgroundAlpha);
		backgroundAlpha.setVisibility(View.VISIBLE);

		// Setting banner
		BannerFragmentResult fragmentBannerResult = new BannerFragmentResult(
				result);

		// The banner fragment goes into layoutBanner under tag "banner", and the slide-in
		// animation runs on that container rather than on the fragment.
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.layoutBanner, fragmentBannerResult, "banner")
				.commitAllowingStateLoss();
		FrameLayout layoutBanner = (FrameLayout) findViewById(R.id.layoutBanner);

		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.frag_slide_in_from_top);
		layoutBanner.startAnimation(anim);
	}

	/**
	 * Process the life removal.
	 */
	public void processResultFalse() {
		// The difference is the index of the life icon to animate: 3 max with 2 left gives index
		// 1; the range check keeps it between 0 and lifesMax - 1, so 0 left (index 3) animates
		// nothing.
		int lifeToRemove = controllerExercise.getLifesMax()
				- controllerExercise.getLifesLeft();
		if (lifeToRemove >= 0 && lifeToRemove < controllerExercise.getLifesMax()) {
			animPiouDisapear(lifeToRemove);
		}
	}

	private void animPiouDisapear(int indexPiou) {
		LinearLayout layoutPiou = (LinearLayout) findViewById(R.id.lifePlayerLayout);

		// Setting animation
		Animation piouAnim = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.anim_piou_disapear);

		// Launching animation
		ImageView viewToRemove = (ImageView) layoutPiou
				.getChildAt(indexPiou);
		viewToRemove.startAnimation(piouAnim);
	}

	/**
	 * Hides the first (max - left) icons, e.g. 3 max with 1 left hides indices 0 and 1; INVISIBLE
	 * keeps the remaining icons from shifting.
	 */
	private void displayPiouLifes() {
		int lifeToRemove = controllerExercise.getLifesMax()
				- controllerExercise.getLifesLeft();
		for (int i = 0; i < lifeToRemove; i++) {
			LinearLayout layoutPiou = (LinearLayout) findViewById(R.id.lifePlayerLayout);

			// Hiding lost life
			ImageView viewToRemove = (ImageView) layoutPiou.getChildAt(i);
			viewToRemove.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The banner slides in with anim_events; when that ends, the out animation starts and
	 * removeBanner is called right away.
	 */
	public void displayEventBanner(EventType eventType) {
		final BannerEvents banner = new BannerEvents(this, eventType);

		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.anim_events);
		Animation.AnimationListener animationListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Animation animOut = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.anim_events_out);
				banner.startAnimation(animOut);
				banner.removeBanner();

			}
		};

		anim.setAnimationListener(animationListener);

		// The in animation starts only if the banner has no animation attached.
		if (banner.getAnimation() == null) {
			banner.startAnimation(anim);
		}
	}


	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// checkScore runs before resetScore, so the score is evaluated before it is zeroed, and
		// MainActivity's display is refreshed in between.
		controllerExercise.checkScore();

		controllerUser.getMainActivity().updateScore();
	
		controllerQuestion.resetAnswers();
		controllerExercise.resetScore();
		progressBarValidate.removeCountDown();
		// The question list is flushed only when it is complete and a network connection is up.
		if(isNetworkAvailable() && controllerExercise.questionListCompleted()) {
			controllerExercise.flushListQuestion();
		}
		// super.onBackPressed finishes this activity; MainActivity is then started with the extra
		// "activity" set to "exercise".
		super.onBackPressed();
		overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);

		Intent intent = new Intent(getApplicationContext(),
				MainActivity.class);
		intent.putExtra("activity", "exercise");
		startActivity(intent);
	}

	@Override
	public void onFragmentInteraction(Uri uri) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Reset the progress drawable after a configuration change.
		ProgressBar progressBarScore = (ProgressBar) this
				.findViewById(R.id.progressBar1);
		// Runs only for configuration changes this activity declares it handles; the score bar's
		// progress drawable is set again from resources.
		progressBarScore
				.setProgressDrawable(this.getResources().getDrawable(
						R.drawable.main_activity_exercise_progress_bar_custom));
	}


	public TextProgressBar getProgressBarValidate() {
		return progressBarValidate;
	}
	
	/**
	 * Evaluates the score, then goes on to ActivityLoading or to the next question through
	 * checkSizeList.
	 */
	public void displayLevelUpActivity() {
		controllerExercise.checkScore();
		this.checkSizeList();
		
	}
	
	public void displayScoreIncrement() {
		TextView textCurrentScore = (TextView) findViewById(R.id.textCurrentScore);
		textCurrentScore.setText(String.valueOf(controllerExercise
				.getScoreGlobal()));
		
		// The score pulses only when it is non-zero, so a fresh 0 appears without animation.
		if(controllerExercise.getScoreGlobal() != 0) {
			Animation anim;
			anim = AnimationUtils.loadAnimation(this,
					R.anim.anim_speaker);
			textCurrentScore.startAnimation(anim);
		}
	}
	
	/**
	 * A finished list leads to ActivityLoading with the extra "activity" set to "exercise";
	 * otherwise a new MainActivityExercise is started for the next question, and this one is not
	 * finished here.
	 */
	private void checkSizeList() {
		if (controllerExercise.questionListCompleted()) {

			Intent intent = new Intent(this, ActivityLoading.class);
			intent.putExtra("activity", "exercise");
			startActivity(intent);

		} else {
			Intent intent = new Intent(getApplicationContext(),
					MainActivityExercise.class);
			startActivity(intent);
		}
	}
	
	private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager 
          = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which the null check
        // treats as offline.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}

}
