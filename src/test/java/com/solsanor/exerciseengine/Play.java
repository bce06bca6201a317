package com.solsanor.exerciseengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsanor.exerciseengine.GeneralActivitiesFragments.ActivityLoading;
import com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivity.MainActivity;
import com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivityExercise;
import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.Model.Question;
import com.solsanor.exerciseengine.Model.QuestionType;
import com.solsanor.exerciseengine.Parser.ParserFactory;
import com.solsanor.exerciseengine.GeneralController.ControllerUser;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.ui.ParseLoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a player does, under Robolectric, against the Parse server of server/up.sh.
 */
final class Play {

    private Play() {
    }

    /** Runs what is due on the main looper, moving its clock on by ms. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper until the condition holds (Parse callbacks come from other threads). */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Opens the activity that the given one started, as Android does. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Starts MainActivity; when it opens the login stand-in, runs it and hands its result back.
     * Then waits until the player is shown.
     */
    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        if (login != null) {
            assertEquals(ParseLoginActivity.class.getName(), login.intent.getComponent().getClassName());
            ParseLoginActivity loginActivity = Robolectric.buildActivity(ParseLoginActivity.class, login.intent).setup().get();
            shadowOf(main).receiveResult(login.intent, shadowOf(loginActivity).getResultCode(), null);
        }
        // Robolectric keeps one list of started activities for the whole application.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        waitFor("the player", () -> ControllerUser.getInstance().getCurrentUser() != null);
        idle(0);
        return main;
    }

    /**
     * Ten questions of server/questions.json (from the given Order on, wrapping, or the ten given
     * Orders), parsed by the app's parsers.
     */
    static ArrayList<Question> batch(int... orders) throws Exception {
        JSONArray data = new JSONArray(new String(Files.readAllBytes(Paths.get("server/questions.json")), "UTF-8"));
        ArrayList<Question> batch = new ArrayList<Question>();
        for (int i = 0; i < 10; i++) {
            int order = orders.length == 1 ? orders[0] + i : orders[i];
            JSONObject question = data.getJSONObject((order - 1) % data.length());
            batch.add(ParserFactory.getInstance().getParserQuestion(question.getString("type")).parse(question.getString("xml")));
        }
        return batch;
    }

    /** Ten times the question that the app's parser makes of the given XML. */
    static ArrayList<Question> batch(QuestionType type, String xml) {
        ArrayList<Question> batch = new ArrayList<Question>();
        for (int i = 0; i < 10; i++) {
            batch.add(ParserFactory.getInstance().getParserQuestion(type.toString()).parse(xml));
        }
        return batch;
    }

    /** Puts the batch into the session and opens the exercise screen on its first question. */
    static ActivityController<MainActivityExercise> exerciseScreen(ArrayList<Question> batch) {
        ControllerExercise controllerExercise = ControllerExercise.getInstance();
        controllerExercise.resetScore();
        controllerExercise.flushListQuestion();
        controllerExercise.addQuestionList(batch);
        ActivityController<MainActivityExercise> screen = Robolectric.buildActivity(MainActivityExercise.class).setup();
        idle(0);
        return screen;
    }

    /** Opens the exercise screen on ten questions of server/questions.json (see batch). */
    static MainActivityExercise exercise(int... orders) throws Exception {
        return exerciseScreen(batch(orders)).get();
    }

    /** Recreates the exercise screen, as Android does on a configuration change it does not handle. */
    static MainActivityExercise recreate(ActivityController<MainActivityExercise> screen) {
        screen.recreate();
        idle(1000);
        return screen.get();
    }

    /** Taps the validate bar, then the result banner; returns the banner's title. */
    static String validate(MainActivityExercise exercise) {
        exercise.findViewById(R.id.progressBarValidate).performClick();
        idle(0);
        String title = ((TextView) exercise.findViewById(R.id.textBravo)).getText().toString();
        exercise.getSupportFragmentManager().findFragmentByTag("banner").getView().findViewById(R.id.contentBannerContainer).performClick();
        idle(1000);
        return title;
    }

    /** The views of a layout whose text is one of the given words (trimmed). */
    static List<View> withText(ViewGroup layout, List<String> words) {
        List<View> found = new ArrayList<View>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView && words.contains(((TextView) child).getText().toString().trim())) {
                found.add(child);
            }
        }
        return found;
    }

    /** A player at the given level with an empty session, on the main screen. */
    static MainActivity player(int level) {
        MainActivity main = startMain();
        ParseUser.getCurrentUser().put("levelMax", level);
        ControllerUser.getInstance().createUserFromParseObject(ParseUser.getCurrentUser());
        ControllerExercise.getInstance().flushListQuestion();
        idle(0);
        return main;
    }

    /** Taps "Jouer" and waits until the loading screen starts its next activity. */
    static ActivityLoading play(MainActivity main) {
        main.findViewById(R.id.textJouer).performClick();
        ActivityLoading loading = next(main, ActivityLoading.class);
        waitFor("the loading to end", () -> shadowOf(loading).peekNextStartedActivity() != null);
        return loading;
    }

    /** The Order of each question pinned in the local datastore. */
    static List<Integer> pinned() throws ParseException {
        List<Integer> orders = new ArrayList<Integer>();
        for (ParseObject question : ParseQuery.getQuery("QuestionWorking").fromLocalDatastore().orderByAscending("Order").find()) {
            orders.add(question.getInt("Order"));
        }
        return orders;
    }
}
