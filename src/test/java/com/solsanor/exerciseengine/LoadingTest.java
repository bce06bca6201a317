/*
 * Robolectric tests of the loading step. The player's level chooses which ten orders are fetched:
 * level 0 gets 1 to 10 and level 1 gets 11 to 20. The fetched batch is pinned locally in place of
 * the previous one. With no network the pinned batch is read instead. A level whose batch is short
 * ends in a toast and the main screen, and back cancels the load. Pins are written in the
 * background, so these checks poll through Play.waitFor.
 */
package com.solsanor.exerciseengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.solsanor.exerciseengine.GeneralActivitiesFragments.ActivityLoading;
import com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivity.MainActivity;
import com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivityExercise;
import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.Model.Question;
import com.solsanor.exerciseengine.Questions.QuestionSimpleMCQ.FragmentQuestionSimpleMCQ;
import com.solsanor.exerciseengine.Questions.QuestionSimpleMCQ.QuestionSimpleMCQ;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Play: the loading screen fetches a batch from the Parse server (or the local datastore). */
@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

    /**
     * For example, orders(1) gives 1 to 10 and orders(11) gives 11 to 20.
     */
    private static List<Integer> orders(int first) {
        Integer[] orders = new Integer[10];
        for (int i = 0; i < 10; i++) {
            orders[i] = first + i;
        }
        return Arrays.asList(orders);
    }

    @Test
    public void levelZeroGetsTheFirstBatchInOrderPinsItAndOpensTheExercise() throws Exception {
        ActivityLoading loading = Play.play(Play.player(0));
        MainActivityExercise exercise = Play.next(loading, MainActivityExercise.class);
        ControllerExercise controllerExercise = ControllerExercise.getInstance();
        assertEquals(10, controllerExercise.getAmountQuestionCurrentSession());
        Question first = controllerExercise.getCurrentQuestion();
        assertEquals("La", ((QuestionSimpleMCQ) first).getAnswerCorrect());
        assertTrue(exercise.getSupportFragmentManager().findFragmentByTag("question") instanceof FragmentQuestionSimpleMCQ);
        // The pin ends after the exercise has opened, so the check polls until the pinned orders
        // match.
        Play.waitFor("the pin", () -> orders(1).equals(pinnedOrNull()));
    }

    /**
     * A failed read gives null instead of an exception, so waitFor keeps polling while the local
     * datastore is not ready.
     */
    private static List<Integer> pinnedOrNull() {
        try {
            return Play.pinned();
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void levelOneGetsTheNextBatchAndOnlyItStaysPinned() throws Exception {
        Play.play(Play.player(0));
        // Waiting for the first pin before level 1 makes the later check prove the old batch was
        // unpinned, not that it was never pinned.
        Play.waitFor("the first pin", () -> orders(1).equals(pinnedOrNull()));
        Play.next(Play.play(Play.player(1)), MainActivityExercise.class);
        Play.waitFor("only the second batch pinned", () -> orders(11).equals(pinnedOrNull()));
        assertEquals("actrice", ((QuestionSimpleMCQ) ControllerExercise.getInstance().getCurrentQuestion()).getAnswerCorrect());
    }

    @Test
    public void offlineTheBatchIsReadFromTheLocalDatastore() throws Exception {
        Play.play(Play.player(0));
        Play.waitFor("the pin", () -> orders(1).equals(pinnedOrNull()));
        // The player's main screen is built before the network goes away.
        MainActivity main = Play.player(0);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app treats itself as offline and reads the batch from the
        // pins.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Play.next(Play.play(main), MainActivityExercise.class);
        assertEquals(10, ControllerExercise.getInstance().getAmountQuestionCurrentSession());
        assertEquals("La", ((QuestionSimpleMCQ) ControllerExercise.getInstance().getCurrentQuestion()).getAnswerCorrect());
    }

    @Test
    public void aShortBatchGivesTheToastAndTheMainScreen() {
        // For level 2 the fetched batch is short, which must give the toast and a return to
        // MainActivity.
        ActivityLoading loading = Play.play(Play.player(2));
        assertEquals("Impossible de telecharger les nouvelles questions", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backCancelsTheLoadingAndReturnsToTheMainScreen() {
        MainActivity main = Play.player(0);
        // The play label on the main screen starts the loading screen, as a player would.
        main.findViewById(R.id.textJouer).performClick();
        ActivityLoading loading = Play.next(main, ActivityLoading.class);
        loading.onBackPressed();
        // getNextStartedActivity takes this intent off the list, so any intent found later was
        // started after back.
        assertEquals(MainActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loading.isFinishing());
        // The cancelled fetch may still end: give it three seconds, then nothing must open.
        long end = System.currentTimeMillis() + 3000;
        Play.waitFor("three seconds", () -> System.currentTimeMillis() > end);
        assertNull(shadowOf(loading).getNextStartedActivity());
    }
}
