/*
 * Holds the player's profile, set once at construction, and two progress values, best score and
 * highest level, which are the only fields with setters.
 */
package com.solsanor.exerciseengine.Model;

/**
 * The player, built by ControllerUser from the Parse user.
 */
public class User {

	private String name;
	private String firstName;
	private String mail;
	private String birthDay;
	private int scoreMax;
	private int levelMax;

	public User(String name, String firstName, String mail, String birthDay, int scoreMax, int levelMax) {
		this.name = name;
		this.firstName = firstName;
		this.mail = mail;
		this.birthDay = birthDay;
		this.scoreMax = scoreMax;
		this.levelMax = levelMax;
	}

	public String getName() {
		return name;
	}

	public int getScoreMax() {
		return scoreMax;
	}

	/**
	 * Overwrites the value without checking that the new score is higher than the stored one.
	 */
	public void setScoreMax(int scoreMax) {
		this.scoreMax = scoreMax;
	}

	public int getLevelMax() {
		return levelMax;
	}

	public void setLevelMax(int levelMax) {
		this.levelMax = levelMax;
	}
}
