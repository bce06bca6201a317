/*
 * Each test opens the exercise screen on ten questions of one type and plays them as a user would,
 * with taps, drags or touch strokes. It reads the result banner's title through Play.validate:
 * "Bravo !" means right and "Oh Non !" means wrong. Most tests give a wrong answer first and then
 * the right one, so they also check that a failed validation leaves the question open to retry and
 * puts back what was changed. The right answers are read from each type's controller singleton,
 * not hard-coded, and some tests recreate the screen to check what survives that.
 */
package com.solsanor.exerciseengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivityExercise;
import com.solsanor.exerciseengine.Model.QuestionType;
import com.solsanor.exerciseengine.Questions.QuestionAdvancedMCQ.ControllerQuestionAdvancedMCQ;
import com.solsanor.exerciseengine.Questions.QuestionClozeTestMCQ.AnswerButtonClozeTest;
import com.solsanor.exerciseengine.Questions.QuestionClozeTestMCQ.AnswerClozeTestMCQ;
import com.solsanor.exerciseengine.Questions.QuestionClozeTestMCQ.ControllerQuestionClozeTestMCQ;
import com.solsanor.exerciseengine.Questions.QuestionContainer.AnswerContainer;
import com.solsanor.exerciseengine.Questions.QuestionContainer.ControllerQuestionContainer;
import com.solsanor.exerciseengine.Questions.QuestionMagicFinger.AnswerMagicFinger;
import com.solsanor.exerciseengine.Questions.QuestionMagicFinger.ControllerQuestionMagicFinger;
import com.solsanor.exerciseengine.Questions.QuestionSimpleMCQ.ControllerQuestionSimpleMCQ;
import com.solsanor.exerciseengine.Questions.QuestionTextSelection.ControllerQuestionTextSelection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each question type, from its XML in server/questions.json, shown and graded on the exercise screen. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTypesTest {

    @Before
    public void player() {
        // Runs before each test, so every exercise opens with a logged-in player; Play.startMain
        // returns only once ControllerUser has a current user.
        Play.startMain();
    }

    /**
     * Idling once after all the clicks lets every click's posted UI work run before the caller
     * checks anything.
     */
    private static void click(List<View> views) {
        for (View view : views) {
            view.performClick();
        }
        Play.idle(0);
    }

    @Test
    public void simpleMcqIsRightOnlyWithTheCorrectAnswer() throws Exception {
        // Order 1 in server/questions.json is a simple MCQ with four answer views.
        MainActivityExercise exercise = Play.exercise(1);
        ViewGroup answers = (ViewGroup) exercise.findViewById(R.id.textContentLayout);
        assertEquals(4, answers.getChildCount());
        // "Le" serves here as a wrong pick, so the banner must read "Oh Non !".
        click(Play.withText(answers, Arrays.asList("Le")));
        assertEquals("Oh Non !", Play.validate(exercise));
        // All four choices are still there after the failed try, so the player can pick again on
        // the same question.
        assertEquals(4, answers.getChildCount());
        click(Play.withText(answers, Arrays.asList(ControllerQuestionSimpleMCQ.getInstance().getCurrentQuestion().getAnswerCorrect())));
        assertEquals("Bravo !", Play.validate(exercise));
    }

    /** Picks each gap's right word on the keyboard, in turn. */
    private static void fillGaps(MainActivityExercise exercise) {
        // Gaps are filled in the order of the question's list. The keyboard is looked up inside
        // the loop, so each gap is checked against the keyboard shown at that moment.
        List<AnswerClozeTestMCQ> gaps = ControllerQuestionClozeTestMCQ.getInstance().getCurrentQuestion().getListAnswer();
        for (AnswerClozeTestMCQ gap : gaps) {
            ViewGroup keyboard = (ViewGroup) exercise.getSupportFragmentManager().findFragmentByTag("keyboard")
                    .getView().findViewById(R.id.contentBannerContainer);
            // The keyboard offers one key per wrong word plus the right one; a gap with one wrong
            // word shows 2 keys.
            assertEquals(gap.getListAnswerIncorrect().size() + 1, keyboard.getChildCount());
            click(Play.withText(keyboard, Arrays.asList(gap.getAnswerCorrect())));
            // A second of looper time lets the keyboard's delayed work run before the gap's
            // current answer is checked.
            Play.idle(1000);
            assertEquals(gap.getAnswerCorrect(), gap.getCurrentAnswer());
        }
    }

    @Test
    public void clozeTestFillsEachGapFromTheKeyboardInTurn() throws Exception {
        // Order 2 is the cloze test. Validating with every gap empty must fail before the gaps are
        // filled.
        MainActivityExercise exercise = Play.exercise(2);
        assertEquals("Oh Non !", Play.validate(exercise));
        fillGaps(exercise);
        assertEquals("Bravo !", Play.validate(exercise));
    }

    @Test
    public void clozeTestGoesOnWithItsKeyboardOnARecreatedScreenUpToAFinalGap() {
        // Both gaps have one wrong word each, so fillGaps expects 2 keys per gap, and the second
        // gap is the last one the keyboard has to serve.
        ActivityController<MainActivityExercise> screen = Play.exerciseScreen(Play.batch(QuestionType.questionClozeTestMCQ,
                "<question><instruction>Complète.</instruction><content>Je [correction] et tu [correction]</content>"
                        + "<proposition><answerCorrect>lis</answerCorrect><answerIncorrect>lit</answerIncorrect></proposition>"
                        + "<proposition><answerCorrect>écris</answerCorrect><answerIncorrect>écrit</answerIncorrect></proposition></question>"));
        // The screen is recreated before any gap is filled, so the keyboard must come back and
        // keep working on the new activity.
        MainActivityExercise exercise = Play.recreate(screen);
        fillGaps(exercise);
        // Only the gap buttons are collected from the text layout; after filling they must show
        // the right words in gap order.
        ViewGroup content = (ViewGroup) exercise.findViewById(R.id.layoutContentText);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AnswerButtonClozeTest) {
                shown.add(((TextView) content.getChildAt(i)).getText().toString());
            }
        }
        assertEquals(Arrays.asList("lis", "écris"), shown);
        assertEquals("Bravo !", Play.validate(exercise));
    }

    /** A drag as Android sends it: started to every view, dropped on the target's centre, ended. */
    private static void drag(MainActivityExercise exercise, View word, View target) {
        // Events sent to the decor view reach every view in the window, as a system drag does.
        View root = exercise.getWindow().getDecorView();
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // The drop point is the target's centre in window coordinates; a 100x50 target at (200,
        // 300) gives (250, 325).
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        // The dragged word travels as the event's local state; only the ended event carries a true
        // result.
        root.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_STARTED, 0, 0, 0, 0, 0, word, null, null, null, null, false));
        root.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DROP, x, y, 0, 0, 0, word, null, null, null, null, false));
        root.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_ENDED, x, y, 0, 0, 0, word, null, null, null, null, true));
        Play.idle(0);
    }

    @Test
    public void containersAreRightWhenEachHoldsExactlyItsWords() throws Exception {
        // Order 3 is the container question, with four words to place.
        MainActivityExercise exercise = Play.exercise(3);
        ViewGroup words = (ViewGroup) exercise.findViewById(R.id.layoutContentText);
        LinearLayout containers = (LinearLayout) exercise.findViewById(R.id.layoutContainerDrop);
        // Dragging one word into the first container leaves three in the word list, and a partial
        // answer is wrong.
        drag(exercise, words.getChildAt(0), containers.getChildAt(0));
        assertEquals(3, words.getChildCount());
        assertEquals("Oh Non !", Play.validate(exercise));
        // After the failed validation the word is back, so the list holds all four words again.
        assertEquals(4, words.getChildCount());
        // The containers are shown in the order of the controller's list.
        List<AnswerContainer> answers = ControllerQuestionContainer.getInstance().getListCurrentAnswers();
        for (int c = 0; c < containers.getChildCount(); c++) {
            ViewGroup container = (ViewGroup) containers.getChildAt(c);
            // Words are matched by their trimmed text, so every view that shows one of the
            // container's words is dragged in.
            for (View word : Play.withText(words, answers.get(c).getListAnswerCorrect())) {
                drag(exercise, word, container);
            }
            // A container's second child holds the words dropped into it.
            ViewGroup content = (ViewGroup) container.getChildAt(1);
            assertEquals(answers.get(c).getListAnswerCorrect().size(), content.getChildCount());
        }
        // Every word placed leaves the word list empty, and that is the only full answer the test
        // submits.
        assertEquals(0, words.getChildCount());
        assertEquals("Bravo !", Play.validate(exercise));
    }

    /** Drags each container's words into it, each word taken from those still to place. */
    private static void fillContainers(MainActivityExercise exercise) {
        // The word list is searched again before each drag and the first match is taken, so a word
        // listed in two containers is moved once for each.
        ViewGroup words = (ViewGroup) exercise.findViewById(R.id.layoutContentText);
        LinearLayout containers = (LinearLayout) exercise.findViewById(R.id.layoutContainerDrop);
        List<AnswerContainer> answers = ControllerQuestionContainer.getInstance().getListCurrentAnswers();
        for (int c = 0; c < containers.getChildCount(); c++) {
            for (String word : answers.get(c).getListAnswerCorrect()) {
                drag(exercise, Play.withText(words, Arrays.asList(word)).get(0), containers.getChildAt(c));
            }
        }
    }

    @Test
    public void containersTakeOneWordTwiceAndStartEmptyOnARecreatedScreen() {
        // "le" belongs to both containers, so two word views show the same text.
        ActivityController<MainActivityExercise> screen = Play.exerciseScreen(Play.batch(QuestionType.questionContainer,
                "<question><instruction>Range les mots.</instruction><container name=\"Chat\"><answer>le</answer><answer>chat</answer></container>"
                        + "<container name=\"Chien\"><answer>le</answer><answer>chien</answer></container></question>"));
        // The containers are filled before recreating. The failed validation afterwards shows they
        // start empty on the new screen, and filling them again must pass.
        fillContainers(screen.get());
        MainActivityExercise exercise = Play.recreate(screen);
        assertEquals("Oh Non !", Play.validate(exercise));
        fillContainers(exercise);
        assertEquals("Bravo !", Play.validate(exercise));
    }

    /**
     * A touch is sent to the drawing view at the button's middle: x comes from the button's screen
     * position plus half its width, y from its top plus half its height.
     */
    private static void touch(View drawing, int action, View button) {
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        float x = at[0] + button.getWidth() / 2f, y = button.getTop() + button.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * A link is a stroke that goes down on one button, moves to the other and comes up there; half
     * a second of looper time lets the link settle.
     */
    private static void link(View drawing, View from, View to) {
        touch(drawing, MotionEvent.ACTION_DOWN, from);
        touch(drawing, MotionEvent.ACTION_MOVE, to);
        touch(drawing, MotionEvent.ACTION_UP, to);
        Play.idle(500);
    }

    @Test
    public void matchingPairsAreRightWhenEveryLinkJoinsTheSameReference() throws Exception {
        // Order 4 is the matching-pairs question, with two columns of buttons and a drawing view
        // on top that takes the touches.
        MainActivityExercise exercise = Play.exercise(4);
        ViewGroup column1 = (ViewGroup) exercise.findViewById(R.id.contentCollumn1);
        ViewGroup column2 = (ViewGroup) exercise.findViewById(R.id.contentCollumn2);
        View drawing = ((FrameLayout) exercise.findViewById(R.id.layoutContentDraw)).getChildAt(0);
        // The buttons stand in the order of the question's (shuffled) columns.
        List<AnswerMagicFinger> left = ControllerQuestionMagicFinger.getInstance().getCurrentQuestion().getCollumn1();
        List<AnswerMagicFinger> right = ControllerQuestionMagicFinger.getInstance().getCurrentQuestion().getCollumn2();
        // Round 0 links each left word only to the first right word with another reference, and
        // round 1 links each left word to every right word that shares its reference. For example,
        // with left reference 1 and right references [1, 2], round 0 links to index 1 and round 1
        // links to index 0.
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < left.size(); i++) {
                for (int j = 0; j < right.size(); j++) {
                    boolean same = left.get(i).getReference() == right.get(j).getReference();
                    // The first round links each word to a wrong one, the second to its pair.
                    if (same == (round == 1) && (round == 1 || j == firstOther(left.get(i), right))) {
                        link(drawing, column1.getChildAt(i), column2.getChildAt(j));
                    }
                }
            }
            // Only the round of matching links may pass.
            assertEquals(round == 1 ? "Bravo !" : "Oh Non !", Play.validate(exercise));
        }
    }

    @Test
    public void matchingPairsDropTheLinksOfARecreatedScreen() throws Exception {
        // Every right pair is linked, then the screen is recreated. The links are not carried
        // over, so the validation fails.
        ActivityController<MainActivityExercise> screen = Play.exerciseScreen(Play.batch(4));
        MainActivityExercise exercise = screen.get();
        View drawing = ((FrameLayout) exercise.findViewById(R.id.layoutContentDraw)).getChildAt(0);
        List<AnswerMagicFinger> left = ControllerQuestionMagicFinger.getInstance().getCurrentQuestion().getCollumn1();
        List<AnswerMagicFinger> right = ControllerQuestionMagicFinger.getInstance().getCurrentQuestion().getCollumn2();
        for (int i = 0; i < left.size(); i++) {
            for (int j = 0; j < right.size(); j++) {
                if (left.get(i).getReference() == right.get(j).getReference()) {
                    link(drawing, ((ViewGroup) exercise.findViewById(R.id.contentCollumn1)).getChildAt(i),
                            ((ViewGroup) exercise.findViewById(R.id.contentCollumn2)).getChildAt(j));
                }
            }
        }
        assertEquals("Oh Non !", Play.validate(Play.recreate(screen)));
    }

    /**
     * Returns the index of the first entry whose reference differs; for references [3, 3, 5] and
     * an answer with reference 3 it returns 2. The column must hold such an entry, or get runs
     * past its end and throws.
     */
    private static int firstOther(AnswerMagicFinger answer, List<AnswerMagicFinger> column) {
        int j = 0;
        while (column.get(j).getReference() == answer.getReference()) {
            j++;
        }
        return j;
    }

    @Test
    public void textSelectionIsRightWithExactlyTheAnswersWords() throws Exception {
        // Order 5 is the text selection question. Picking only the first answer word is wrong, and
        // afterwards no word may stay selected.
        MainActivityExercise exercise = Play.exercise(5);
        ViewGroup words = (ViewGroup) exercise.findViewById(R.id.layoutContentText);
        List<String> answers = ControllerQuestionTextSelection.getInstance().getCurrentQuestion().getListAnswers();
        click(Play.withText(words, answers.subList(0, 1)));
        assertEquals("Oh Non !", Play.validate(exercise));
        for (int i = 0; i < words.getChildCount(); i++) {
            assertTrue(!words.getChildAt(i).isSelected());
        }
        // All answer words are tapped, including the first one again, and that exact set must
        // pass.
        click(Play.withText(words, answers));
        assertEquals("Bravo !", Play.validate(exercise));
    }

    @Test
    public void advancedMcqIsRightWithExactlyTheCorrectAnswers() throws Exception {
        // Order 6 is the advanced MCQ. One right answer with "courir" picked as a wrong one must
        // fail before all the right answers are picked.
        MainActivityExercise exercise = Play.exercise(6);
        ViewGroup answers = (ViewGroup) exercise.findViewById(R.id.textContentLayout);
        List<String> correct = ControllerQuestionAdvancedMCQ.getInstance().getCurrentQuestion().getListAnswerCorrect();
        click(Play.withText(answers, Arrays.asList(correct.get(0), "courir")));
        assertEquals("Oh Non !", Play.validate(exercise));
        click(Play.withText(answers, correct));
        assertEquals("Bravo !", Play.validate(exercise));
    }

    @Test
    public void speakerReadsTheInstructionAloudInFrench() throws Exception {
        MainActivityExercise exercise = Play.exercise(1);
        exercise.findViewById(R.id.speakerButton).performClick();
        // The shadow of the last TextToSpeech built holds what was spoken.
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The spoken text is the instruction of question order 1.
        assertEquals("Choisis le bon article pour le mot maison.", speech.getLastSpokenText());
        exercise.findViewById(R.id.speakerButton).performClick();
        // After a second tap the speaker container still holds one child, so a tap does not add
        // another view.
        assertEquals(1, ((ViewGroup) exercise.findViewById(R.id.containerSpeaker)).getChildCount());
    }
}
