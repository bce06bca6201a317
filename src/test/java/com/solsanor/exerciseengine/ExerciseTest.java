/*
 * Robolectric tests of the exercise screen. Each test starts from the main screen set up by
 * Play.startMain, opens an exercise on a batch of questions, and plays it by clicking answer
 * views, the validate bar and the result banner. The checks read the ControllerExercise and
 * ControllerUser singletons, the views and the intents started. answer runs a full round in a
 * fixed order: choose, validate, read the event banners, idle, check the result text, dismiss the
 * banner, then idle again.
 */
package com.solsanor.exerciseengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsanor.exerciseengine.GeneralActivitiesFragments.ActivityLoading;
import com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivity.MainActivity;
import com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivityExercise;
import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.GeneralController.ControllerUser;
import com.solsanor.exerciseengine.Questions.QuestionClozeTestMCQ.FragmentQuestionClozeTestMCQ;
import com.solsanor.exerciseengine.Questions.QuestionSimpleMCQ.ControllerQuestionSimpleMCQ;
import com.solsanor.exerciseengine.Questions.QuestionSimpleMCQ.FragmentQuestionSimpleMCQ;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The exercise loop: grading, banners, lives, score, countdown, level-up and back. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {

    /** Ten simple MCQs (Orders 1, 7, 11 and 17 of the data). */
    private static final int[] SIMPLE = {1, 7, 11, 17, 1, 7, 11, 17, 1, 7};

    /**
     * It is a singleton, so this field sees the same lives, score and level that the activity
     * changes.
     */
    private final ControllerExercise controllerExercise = ControllerExercise.getInstance();

    @Before
    public void player() {
        Play.startMain();
    }

    /** Picks a right or a wrong answer of the current simple MCQ. */
    private static void choose(MainActivityExercise exercise, boolean right) {
        // The answers are TextViews in textContentLayout, and the click goes to the first one that
        // matches the requested rightness. If none matches, nothing is clicked.
        ViewGroup answers = (ViewGroup) exercise.findViewById(R.id.textContentLayout);
        String correct = ControllerQuestionSimpleMCQ.getInstance().getCurrentQuestion().getAnswerCorrect();
        for (int i = 0; i < answers.getChildCount(); i++) {
            // With right=true this picks the text equal to the correct answer. With false it picks
            // the first one that differs.
            if (correct.equals(((TextView) answers.getChildAt(i)).getText().toString()) == right) {
                answers.getChildAt(i).performClick();
                break;
            }
        }
    }

    /** Picks an answer of the current simple MCQ and validates it; returns the event banners shown. */
    private static List<String> answer(MainActivityExercise exercise, boolean right) {
        choose(exercise, right);
        // The tap validates in the same way as the countdown's own click when time runs out.
        exercise.findViewById(R.id.progressBarValidate).performClick();
        ViewGroup events = (ViewGroup) exercise.findViewById(R.id.layoutEvents);
        List<String> banners = new ArrayList<String>();
        for (int i = 0; i < events.getChildCount(); i++) {
            // The text of each event banner is its first child's TextView, collected in display
            // order.
            banners.add(((TextView) ((ViewGroup) events.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        // Idling for zero time runs the work posted by the validation, so the result text is set
        // before it is checked.
        Play.idle(0);
        assertEquals(right ? "Bravo !" : "Oh Non !", ((TextView) exercise.findViewById(R.id.textBravo)).getText().toString());
        // Tapping the banner's container moves on. The 2000 ms idle lets the next question come up
        // before the caller looks at it.
        exercise.getSupportFragmentManager().findFragmentByTag("banner").getView().findViewById(R.id.contentBannerContainer).performClick();
        Play.idle(2000);
        return banners;
    }

    @Test
    public void rightAnswerBringsTheNextQuestionMovesTheScoreAndRestartsTheTimer() throws Exception {
        MainActivityExercise exercise = Play.exercise(1);
        assertEquals(View.INVISIBLE, exercise.findViewById(R.id.buttonCheat).getVisibility());
        // After 10 s the remaining milliseconds must be at most 20000, which proves the countdown
        // is running.
        Play.idle(10000);
        ProgressBar validate = (ProgressBar) exercise.findViewById(R.id.progressBarValidate);
        assertTrue(validate.getProgress() <= 20000);
        answer(exercise, true);
        assertTrue(exercise.getSupportFragmentManager().findFragmentByTag("question") instanceof FragmentQuestionClozeTestMCQ);
        assertEquals("1", ((TextView) exercise.findViewById(R.id.textCurrentScore)).getText().toString());
        assertEquals(1000, ((ProgressBar) exercise.findViewById(R.id.progressBar1)).getProgress());
        // More than 25000 left right after answering shows that the timer restarted for the new
        // question.
        assertTrue(validate.getProgress() > 25000);
    }

    @Test
    public void wrongAnswersCostALifeEachAndTheLastOneReturnsToTheMainScreen() throws Exception {
        // A batch of only simple MCQs keeps choose usable on every round.
        MainActivityExercise exercise = Play.exercise(SIMPLE);
        answer(exercise, false);
        assertEquals(2, controllerExercise.getLifesLeft());
        assertTrue(exercise.getSupportFragmentManager().findFragmentByTag("question") instanceof FragmentQuestionSimpleMCQ);
        // A wrong answer keeps a simple MCQ on screen, here with its four answer views.
        assertEquals(4, ((ViewGroup) exercise.findViewById(R.id.textContentLayout)).getChildCount());
        answer(exercise, false);
        assertEquals(1, controllerExercise.getLifesLeft());
        answer(exercise, false);
        assertTrue(exercise.isFinishing());
        Intent main = shadowOf(exercise).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("exercise", main.getStringExtra("activity"));
        // After the last life, ControllerExercise is back to its starting three lives.
        assertEquals(3, controllerExercise.getLifesLeft());
    }

    @Test
    public void countdownValidatesByItselfWhenTimeRunsOut() throws Exception {
        MainActivityExercise exercise = Play.exercise(1);
        // 31000 ms is past the countdown, so the timeout validates with no choice made and shows
        // the wrong-answer text.
        Play.idle(31000);
        assertEquals("Oh Non !", ((TextView) exercise.findViewById(R.id.textBravo)).getText().toString());
    }

    @Test
    public void tenthRightAnswerLevelsUpOnceTheRecordIsPassedAndLoadsTheNextBatch() throws Exception {
        // With the record at 3, the score reaches 4 at the fourth right answer, so "New Record !"
        // appears only then and not on later answers.
        ControllerUser.getInstance().getCurrentUser().setScoreMax(3);
        List<ShadowMediaPlayer> sounds = new ArrayList<ShadowMediaPlayer>();
        // Every sound reports a 500 ms length, and each created player is collected, so the test
        // can count the sounds and see them reach their end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        MainActivityExercise exercise = Play.exercise(SIMPLE);
        for (int i = 1; i <= 9; i++) {
            List<String> banners = answer(exercise, true);
            // Arrays.asList() with no arguments is the empty list, so answers other than the
            // fourth must show no banner.
            assertEquals(i == 4 ? Arrays.asList("New Record !") : Arrays.asList(), banners);
        }
        // No sound is created during the first nine answers, and only the level-up creates one.
        assertEquals(0, sounds.size());
        assertEquals(Arrays.asList("Niveau suivant !"), answer(exercise, true));
        assertEquals(1, sounds.size());
        // Played to its end, then released by its completion listener.
        assertEquals(ShadowMediaPlayer.State.END, sounds.get(0).getState());
        assertEquals(1, controllerExercise.getLevelMax());
        // Ten right answers make the new record 10, and the level moves from 0 to 1.
        assertEquals(10, ControllerUser.getInstance().getCurrentUser().getScoreMax());
        assertEquals(1, ControllerUser.getInstance().getCurrentUser().getLevelMax());
        Intent next = shadowOf(exercise).getNextStartedActivity();
        assertEquals("exercise", next.getStringExtra("activity"));
        // The loading screen is built from the intent the exercise sent. The test waits until it
        // starts the next activity and then follows it.
        ActivityLoading loading = Robolectric.buildActivity(ActivityLoading.class, next).setup().get();
        Play.waitFor("the next batch", () -> shadowOf(loading).peekNextStartedActivity() != null);
        Play.next(loading, MainActivityExercise.class);
        // "actrice" is the first correct answer of the level-one batch, the same one LoadingTest
        // expects.
        assertEquals("actrice", ControllerQuestionSimpleMCQ.getInstance().getCurrentQuestion().getAnswerCorrect());
    }

    @Test
    public void aRecreatedScreenShowsOneQuestionForgetsAnUnseenChoiceAndKeepsTheBanner() throws Exception {
        // The ActivityController is kept so the same screen can be recreated twice.
        ActivityController<MainActivityExercise> screen = Play.exerciseScreen(Play.batch(SIMPLE));
        choose(screen.get(), true);
        MainActivityExercise exercise = Play.recreate(screen);
        // After recreation only one question view is in contentLayout.
        assertEquals(1, ((ViewGroup) exercise.findViewById(R.id.contentLayout)).getChildCount());
        // The choice made before recreation is forgotten, so validating straight away counts as
        // wrong.
        assertEquals("Oh Non !", Play.validate(exercise));
        choose(exercise, true);
        exercise.findViewById(R.id.progressBarValidate).performClick();
        Play.idle(0);
        exercise = Play.recreate(screen);
        // A result that was already shown survives recreation.
        assertEquals("Bravo !", ((TextView) exercise.findViewById(R.id.textBravo)).getText().toString());
    }

    @Test
    public void backSavesTheScoreToThePlayerAndReturnsToTheMainScreen() throws Exception {
        MainActivityExercise exercise = Play.exercise(SIMPLE);
        answer(exercise, true);
        answer(exercise, true);
        exercise.onBackPressed();
        // Back after two right answers saves 2 both on the controller's user and on the ParseUser.
        assertEquals(2, ControllerUser.getInstance().getCurrentUser().getScoreMax());
        assertEquals(2, ParseUser.getCurrentUser().getInt("maxScore"));
        assertEquals("exercise", shadowOf(exercise).getNextStartedActivity().getStringExtra("activity"));
        // The save runs in the background. The test polls until the user has an id and no unsaved
        // changes, then reads the value back from the server.
        Play.waitFor("the save on the server", () -> ParseUser.getCurrentUser().getObjectId() != null && !ParseUser.getCurrentUser().isDirty());
        assertEquals(2, ParseUser.getQuery().get(ParseUser.getCurrentUser().getObjectId()).getInt("maxScore"));
    }
}
