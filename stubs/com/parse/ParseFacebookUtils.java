/*
 * Stand-in for the Parse Facebook utilities (no served package has this form): a plain
 * replacement with only the members the app calls. Sign-in itself is not rebuilt.
 */
package com.parse;

import com.facebook.Settings;

public final class ParseFacebookUtils {

    private ParseFacebookUtils() {
    }

    /** Hands the Facebook application id to the Facebook SDK. */
    public static void initialize(String appId) {
        Settings.setApplicationId(appId);
    }

    /** Asks the user whether it is linked to a Facebook account. */
    public static boolean isLinked(ParseUser user) {
        return user.isLinked("facebook");
    }
}
