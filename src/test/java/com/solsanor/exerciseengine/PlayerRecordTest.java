/*
 * Checks ControllerUser's lookup of a signed-up Parse user against the server, after
 * Play.startMain has logged a player in. Each case signs up a fresh user, hands it to
 * fetchUserFromOnlineDatabase, and waits for the controller's current User object to be replaced,
 * because the lookup completes off the main thread. A user stored with name, score and level must
 * come back with those values. A user without them must come back at score and level 0, and must
 * be pinned under "User" with maxScore 0.
 */
package com.solsanor.exerciseengine;

import static org.junit.Assert.assertEquals;

import com.solsanor.exerciseengine.GeneralController.ControllerUser;
import com.solsanor.exerciseengine.Model.User;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

/** Score record: ControllerUser finds a stored player by name on the server, or creates one at 0. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRecordTest {

    /**
     * Logging out first lets signUp open a new session for this user; the random username keeps
     * runs from clashing with users already on the server.
     */
    private static ParseUser signUp(boolean stored) throws Exception {
        ParseUser.logOut();
        ParseUser user = new ParseUser();
        user.setUsername("joueur-" + UUID.randomUUID());
        user.setPassword("secret");
        if (stored) {
            user.put("name", user.getUsername());
            user.put("maxScore", 7);
            user.put("levelMax", 2);
        }
        user.signUp();
        return user;
    }

    @Test
    public void aStoredPlayerIsFoundByNameAndANewOneStartsAtZero() throws Exception {
        Play.startMain();
        ControllerUser controllerUser = ControllerUser.getInstance();

        User before = controllerUser.getCurrentUser();
        controllerUser.fetchUserFromOnlineDatabase(signUp(true));
        // The check is by identity, since the controller installs a new User object rather than
        // changing the old one.
        Play.waitFor("the stored player", () -> controllerUser.getCurrentUser() != before);
        assertEquals(7, controllerUser.getCurrentUser().getScoreMax());
        assertEquals(2, controllerUser.getCurrentUser().getLevelMax());

        User stored = controllerUser.getCurrentUser();
        ParseUser fresh = signUp(false);
        // The 5 is only put on the local object and never saved, so the expected 0 shows the score
        // does not come from this unsaved field.
        fresh.put("maxScore", 5);
        controllerUser.fetchUserFromOnlineDatabase(fresh);
        Play.waitFor("the new player", () -> controllerUser.getCurrentUser() != stored);
        assertEquals(0, controllerUser.getCurrentUser().getScoreMax());
        assertEquals(0, controllerUser.getCurrentUser().getLevelMax());
        ParseObject pinned = ParseQuery.getQuery("_User").fromPin("User").getFirst();
        assertEquals(0, pinned.getInt("maxScore"));
    }
}
