/*
 * Robolectric tests of the main screen. They check that a player with a username skips the login,
 * and that the title follows the level. They check the level map's ten vertical pages, with
 * exactly one circled badge that starts the loading screen. They also check the menu that opens
 * over a dimmed overlay, logout, and the contact row. Most tests start from Play.startMain or
 * Play.player, and views are read through their ids after idling for animations.
 */
package com.solsanor.exerciseengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solsanor.exerciseengine.GeneralActivitiesFragments.ActivityLoading;
import com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivity.ButtonLevel;
import com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivity.FragmentSetLevel;
import com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivity.MainActivity;
import com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivity.MyPagerAdapter;
import com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivity.VerticalViewPager;
import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.GeneralController.ControllerUser;
import com.parse.ParseUser;
import com.parse.ui.ParseLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The main screen: the player, the level map and the menu. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartLogsInThenAUserWithAUsernameSkipsTheLogin() throws Exception {
        MainActivity main = Play.startMain();
        assertEquals("0", text(main, R.id.textLevel));
        // The level-0 player gets the title "Mini Scarabée".
        assertEquals("Mini Scarabée", text(main, R.id.textTitle));

        ParseUser.logOut();
        ParseUser user = new ParseUser();
        // A random name keeps each sign-up unique, so repeated runs do not collide on the server.
        String name = "joueur-" + UUID.randomUUID();
        user.setUsername(name);
        user.setPassword("secret");
        user.put("levelMax", 5);
        user.signUp();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Play.idle(0);
        // A user who has a username gets no login screen for result.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals("5", text(main, R.id.textLevel));
        // Level 5 gives "Apprenti Ninja".
        assertEquals("Apprenti Ninja", text(main, R.id.textTitle));
        assertEquals(name, text(main, R.id.loginTextDeco));
    }

    /** The badges of every page, in the order the map numbers them. */
    private static List<ButtonLevel> badges(MainActivity main) {
        VerticalViewPager pager = (VerticalViewPager) main.findViewById(R.id.layoutContainerFragmentSet);
        List<ButtonLevel> badges = new ArrayList<ButtonLevel>();
        for (FragmentSetLevel page : ((MyPagerAdapter) pager.getAdapter()).getFragments()) {
            ViewGroup column = (ViewGroup) page.getRootView().findViewById(R.id.layoutContainerLevel);
            // Each page must have exactly one line-drawing view under its badges.
            assertEquals(1, ((ViewGroup) page.getRootView().findViewById(R.id.layoutDrawLine)).getChildCount());
            // Children are read from last to first, so the badges come out in the order the map
            // numbers them.
            for (int i = column.getChildCount() - 1; i >= 0; i--) {
                badges.add((ButtonLevel) column.getChildAt(i));
            }
        }
        return badges;
    }

    private static Button button(ButtonLevel badge) {
        // A badge's button is the first child of its layoutButton.
        return (Button) ((ViewGroup) badge.findViewById(R.id.layoutButton)).getChildAt(0);
    }

    private static boolean hasCircle(ButtonLevel badge) {
        // The current-level circle is present as a single child of layoutCircle.
        return ((ViewGroup) badge.findViewById(R.id.layoutCircle)).getChildCount() == 1;
    }

    @Test
    public void levelMapShowsTenPagesOfBadgesWithTheCurrentOneMarkedAndPlayable() {
        MainActivity main = Play.player(0);
        VerticalViewPager pager = (VerticalViewPager) main.findViewById(R.id.layoutContainerFragmentSet);
        assertEquals(10, pager.getAdapter().getCount());
        // There are ten pages and the last one is shown first.
        assertEquals(9, pager.getCurrentItem());
        View shown = null, above = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Where a page is drawn is its left plus translation minus the pager's scroll. x must
            // be 0 within half a pixel, so pages move only vertically.
            float x = page.getLeft() + page.getTranslationX() - pager.getScrollX(), y = page.getTop() + page.getTranslationY();
            assertEquals(0f, x, 0.5f);
            if (y == 0f) {
                shown = page;
            } else if (y == -pager.getHeight()) {
                above = page;
            }
        }
        assertTrue(shown != null && above != null);

        List<ButtonLevel> badges = badges(main);
        // The map holds 40 badges over its ten pages.
        assertEquals(40, badges.size());
        List<ButtonLevel> current = new ArrayList<ButtonLevel>();
        for (ButtonLevel badge : badges) {
            if (hasCircle(badge)) {
                current.add(badge);
            }
        }
        assertEquals(1, current.size());
        // For a level-0 player, only badge "0" carries the circle.
        assertEquals("0", button(current.get(0)).getText().toString());

        ParseUser.getCurrentUser().put("levelMax", 1);
        // Rebuilding the user from the Parse object with levelMax 1 moves the circle after idling.
        ControllerUser.getInstance().createUserFromParseObject(ParseUser.getCurrentUser());
        Play.idle(0);
        for (ButtonLevel badge : badges(main)) {
            // A badge has the circle exactly when its text is "1", and clicking that badge must
            // start ActivityLoading.
            assertEquals("1".equals(button(badge).getText().toString()), hasCircle(badge));
            if (hasCircle(badge)) {
                button(badge).performClick();
            }
        }
        assertEquals(ActivityLoading.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void openMenu(MainActivity main) {
        main.findViewById(R.id.layoutTitle).performClick();
        // The 1000 ms idle lets the opening animation end before the visibility checks.
        Play.idle(1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.containerMenu).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageAlpha).getVisibility());
    }

    @Test
    public void menuOpensOverTheDimmedScreenAndATapOrBackClosesIt() {
        MainActivity main = Play.startMain();
        openMenu(main);
        // A tap on the dimmed overlay closes the menu, and after 2000 ms both views are GONE.
        main.findViewById(R.id.imageAlpha).performClick();
        Play.idle(2000);
        assertEquals(View.GONE, main.findViewById(R.id.containerMenu).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.imageAlpha).getVisibility());
        main.findViewById(R.id.layoutImage).performClick();
        Play.idle(1000);
        // With the menu open again, back closes it and does not finish the activity.
        main.onBackPressed();
        Play.idle(2000);
        assertEquals(View.GONE, main.findViewById(R.id.containerMenu).getVisibility());
        assertTrue(!main.isFinishing());
    }

    @Test
    public void logoutLogsTheParseUserOutResetsTheScoreAndShowsTheLoginAgain() {
        MainActivity main = Play.startMain();
        ParseUser before = ParseUser.getCurrentUser();
        openMenu(main);
        main.findViewById(R.id.rowLogout).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.containerMenu).getVisibility());
        assertNotEquals(before, ParseUser.getCurrentUser());
        // Logout also resets the global score to 0.
        assertEquals(0, ControllerExercise.getInstance().getScoreGlobal());
        // The login screen is started for a result.
        assertEquals(ParseLoginActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void questionRowOpensAMailChooserOrAToastWithoutAMailApp() {
        MainActivity main = Play.startMain();
        main.findViewById(R.id.rowQuestion).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());

        // checkActivities(true) makes an intent with no matching app fail, and the screen must
        // show the no-mail toast for it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.rowQuestion).performClick();
        assertEquals("Aucun client mail installé.", ShadowToast.getTextOfLatestToast());
    }
}
