/*
 * Maps a numeric level to a display title using fixed ranges.
 */
package com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivity;

public enum Level {
	
	Mini_Scarabée, Petit_Scarabée, Apprenti_Ninja, Mini_Ninja, Petit_Ninja, Ninja, 
	 Super_Ninja, Maître_Ninja, Jedi, Maître_Jedi, Demi_Dieu, Dieu, ChuckNorris;
	
	/**
	 * Ranges include their lower bound and exclude the upper: 12 gives "Ninja", 35 gives "Maître
	 * Yoda", and anything below 2, negatives included, gives "Mini Scarabée"; the enum constants
	 * are not consulted.
	 */
	public static String getTitle(int level) {
		return (level < 2) ? "Mini Scarabée" : (2 <= level && level < 4) ? "Petit Scarabée" : (4 <= level && level < 6) ? "Apprenti Ninja" :
			(6 <= level && level < 8) ? "Mini Ninja" : (8 <= level && level < 10) ? "Petit Ninja" : (10 <= level && level < 14) ? "Ninja" : 
			(14 <= level && level < 18) ? "Super Ninja" : (18 <= level && level < 25) ? "Maître Ninja" : (25 <= level && level < 30) ? "Jedi" : 
			(30 <= level && level < 35) ? "Maître Jedi" : (35 <= level && level < 40) ? "Maître Yoda" : (40 <= level && level < 60) ? "Demi-Dieu" : 
			(60 <= level && level < 80) ? "Dieu" : (80 <= level) ? "Chuck Norris" : "Ninja";
	}

}
