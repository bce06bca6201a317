/*
 * Holds one exercise session as a single shared instance: the loaded questions, the position in
 * them, the per-level and total scores, the level reached and the lives left. Answer outcomes
 * enter through processResult, which updates scores, shows level-up or record banners on the
 * registered activity and adds a result fragment. The activity must be set before results arrive,
 * and the list filled before the index or current question is used, since both divide by its size.
 */
package com.solsanor.exerciseengine.GeneralController;

import android.animation.ObjectAnimator;
import android.media.MediaPlayer;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivity.MainActivity;
import com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivityExercise;
import com.solsanor.exerciseengine.Model.Question;
import com.solsanor.exerciseengine.R;
import com.solsanor.exerciseengine.utilities.EventType;

import java.util.ArrayList;

public class ControllerExercise {

    private static ControllerExercise instance = null;
    private boolean localDatastoreEnabled = false;
	private boolean isDevMode = false;
    /**
     * Correct answers needed per level; scoreCurrent runs from 0 up to this minus one.
     */
    int nbExercisesByLevel = 10;

	private MainActivityExercise activityExercise;

	private ControllerUser controllerUser;
	private int scoreGlobal;
	private ArrayList<Question> listQuestion = new ArrayList<Question>();

    private int indexCurrent = 0;
	private int scoreCurrent = 0;
	private int levelMax = 0;
    private int lifesMax = 3;
    private int lifesLeft = lifesMax;

	private ControllerExercise() {
		controllerUser = ControllerUser.getInstance();
	}

	/**
	 * A correct answer goes through incrementScore, which adds the success fragment itself; a
	 * wrong one only adds the failure fragment, and lives change separately through removeOneLife.
	 */
	public void processResult(boolean result) {
		if (result) {
			incrementScore();
        } else {
			getActivityExercise().addFragmentResult(false);
        }
    }

	public void incrementScore() {
		// With 10 per level, at scoreCurrent 9 the tenth correct answer raises levelMax, resets
		// scoreCurrent to 0, shows the level-up banner and plays the sound.
		if (scoreCurrent == nbExercisesByLevel - 1) { // -1 because scoreCurrent
													  // starts at 0
			levelMax++;
			scoreCurrent = 0;
            getActivityExercise().displayEventBanner(EventType.LevelUp);
			playVictorySound();
		} else {
			scoreCurrent++;
		}
		scoreGlobal++;
		// Checked after scoreGlobal is increased, so the banner appears on the answer that first
		// passes the stored best.
		if (justBeatRecord()) {
			getActivityExercise().displayEventBanner(EventType.NewRecord);
		}

		activityExercise.displayScoreIncrement();

        getActivityExercise().addFragmentResult(true);

    }

    public void resetScore() {
        indexCurrent = 0;
		scoreCurrent = 0;
		scoreGlobal = 0;
		levelMax = 0;
        resetLifes();
    }

    public void resetLifes() {
        lifesMax = 3;
        lifesLeft = lifesMax;
    }

	private void playVictorySound() {
		MediaPlayer mp = MediaPlayer.create(getActivityExercise()
				.getApplicationContext(), R.raw.swtheme);
		if (mp != null) {
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mp.start();
		}
	}

	public void checkScore() {
		// Only a total above the stored best is written, together with the level reached, through
		// ControllerUser.saveUser.
		if (getScoreGlobal() > controllerUser.getCurrentUser().getScoreMax()) {
			controllerUser.getCurrentUser().setScoreMax(scoreGlobal);
			controllerUser.getCurrentUser().setLevelMax(levelMax);
			controllerUser.saveUser();
		}
	}

	boolean justBeatRecord() {
		boolean recordBeaten = false;
		// True only when scoreGlobal is exactly one above the stored best, e.g. best 14 and score
		// 15, so it fires once per session rather than on every later answer.
		if (scoreGlobal == controllerUser.getCurrentUser().getScoreMax() + 1) {
			recordBeaten = true;
		}
		return recordBeaten;
	}

	public void updateIndexFirstQuestion() {
		int levelMax = controllerUser.getCurrentUser().getLevelMax();
		// Saved level 2 with 10 per level gives 20, so scoreGlobal becomes 20 and, with 15
		// questions, the index wraps to 20 % 15 = 5; an empty list throws ArithmeticException
		// here.
		int indexCheckPoint = levelMax * nbExercisesByLevel;
		setIndexCurrent(indexCheckPoint % listQuestion.size());
		scoreGlobal = indexCheckPoint;
		this.levelMax = levelMax;
	}

	public void flushListQuestion() {
		listQuestion.removeAll(listQuestion);
	}

    public void removeOneLife(){
        lifesLeft--;
    }

	public void incrementIndex() {
        // With 15 questions, index 14 becomes 15, then 15 becomes 1; getCurrentQuestion reduces 15
        // to 0 by its own modulo.
        indexCurrent = (indexCurrent % listQuestion.size()) + 1;
	}

	public void addQuestionList(ArrayList<Question> currentList) {
		listQuestion.addAll(currentList);
	}

    public boolean isQuestionListCorrect() {
        boolean returnValue = false;

        int numberQuestionsToGet = MainActivity.mainActivity.getResources().getInteger(R.integer.numberQuestionToGet);
        // Accepted only when non-empty and equal in size to the numberQuestionToGet integer
        // resource.
        if(listQuestion.size()!=0 && listQuestion.size()==numberQuestionsToGet)
            returnValue = true;

        return returnValue;
    }

	public boolean questionListCompleted() {
		int indexUser = getIndexCurrent();
		int sizeListQuestion = getAmountQuestionCurrentSession();
		System.out.println("Index user : " + indexUser
				+ " - sizeListQuestion : " + sizeListQuestion);
		return indexUser >= sizeListQuestion - 1;
	}

	public static ControllerExercise getInstance() {// we call getInstance to
													// get the only instance of
													// the class
		if (instance == null) {
			instance = new ControllerExercise();
		}
		return instance;
	}

    public void setProgressBarScore(ProgressBar progressBarScore){
        // Scaled by 1000 per point, so a scoreCurrent of 3 animates to 3000 over one second.
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBarScore, "progress", getScoreCurrent()*1000);
        animation.setDuration(1000);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
        progressBarScore.setProgress(getScoreCurrent() * 1000);
    }

	public void setActivityExercise(MainActivityExercise activityExercise) {
		this.activityExercise = activityExercise;
	}

	public MainActivityExercise getActivityExercise() {
		return activityExercise;
	}

	public int getAmountQuestionCurrentSession() {
		return listQuestion.size();
	}

    public boolean isLocalDatastoreEnabled() {
        return localDatastoreEnabled;
    }

    public void setLocalDatastoreEnabled(boolean localDatastoreEnabled) {
        this.localDatastoreEnabled = localDatastoreEnabled;
    }

    public int getLevelMax() {
		return levelMax;
	}

	public int getScoreGlobal() {
		return scoreGlobal;
	}

	int getScoreCurrent() {
		return scoreCurrent;
	}

    public int getLifesMax() {
        return lifesMax;
    }

    public int getLifesLeft() {
        return lifesLeft;
    }

	public int getIndexCurrent() {
		return indexCurrent;
	}

	void setIndexCurrent(int indexCurrent) {
		this.indexCurrent = indexCurrent;
	}

	public boolean isDevMode() {
		return isDevMode;
	}
	
	public Question getCurrentQuestion() {
        return listQuestion.get(indexCurrent % listQuestion.size());
    }

    public int getNbExercisesByLevel() {
        return nbExercisesByLevel;
    }
}
