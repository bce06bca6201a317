/*
 * Holds the user's current level and a running counter of the next level number to hand out, in
 * one shared instance created on the first getInstance call. Both start from the current user's
 * levelMax, with the counter set to the first number of that level's block of four, e.g. levelMax
 * 13 gives 12.
 */
package com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivity;

import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.GeneralController.ControllerUser;

public class ControllerLevel {

	private static ControllerLevel instance = null;

	private int currentLevel = 0;
	private int lastLevelProcessed = 0;

	ControllerExercise controllerExercise;
	ControllerUser controllerUser;

	/**
	 * With no current user both values keep their initial 0.
	 */
	private ControllerLevel() {
		controllerExercise = ControllerExercise.getInstance();
		controllerUser = ControllerUser.getInstance();
		if (controllerUser.getCurrentUser() != null) {
			this.currentLevel = controllerUser.getCurrentUser().getLevelMax();
			this.lastLevelProcessed = getNumberStartLevel(currentLevel, 4);
		}
	}

	public static ControllerLevel getInstance() {
		if (instance == null) {
			instance = new ControllerLevel();
		}
		return instance;
	}

	public void resetLevels() {
		if (controllerUser.getCurrentUser() != null) {
			this.currentLevel = controllerUser.getCurrentUser().getLevelMax();
			this.lastLevelProcessed = getNumberStartLevel(currentLevel, 4);
		} else {
			this.currentLevel = 0;
			this.lastLevelProcessed = 0;
		}
	}

	public void incrementLastLevelProcessed() {
		lastLevelProcessed++;
	}

	public int getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(int currentLevel) {
		this.currentLevel = currentLevel;
	}

	/**
	 * Post-increment: returns the counter and then advances it, so successive calls give 12, 13,
	 * 14, 15.
	 */
	public int getLastLevelProcessed() {
		int lastLevel = lastLevelProcessed;
		this.incrementLastLevelProcessed();
		return lastLevel;
	}

	public void setLastLevelProcessed(int lastLevelProcessed) {
		this.lastLevelProcessed = lastLevelProcessed;
	}

	// Returns the number of whole steps of y contained in x, times 4.
	private int getNumberStartLevel(int x, int y) {
		int xInter = x;
		int numberIteration = 0;
		// Repeated subtraction is floor division for x >= 0: x 13 with y 4 subtracts three times,
		// so the result is 3 * 4 = 12; any x below 4, negatives included, gives 0.
		while (xInter - y >= 0) {
			xInter -= y;
			numberIteration++;
		}
		return numberIteration * 4;
	}
}
