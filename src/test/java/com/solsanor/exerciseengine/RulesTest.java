/*
 * Checks rules the screens rely on, outside any full game: the level title bands, what each type's
 * parser makes of small XML samples, and the error a malformed sample raises. It also checks that
 * FragmentFactory picks the fragment from the type name of the current question, that a Dynamics
 * point settles on its target over timed updates, and where FlowLayout wraps a child.
 */
package com.solsanor.exerciseengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.view.View.MeasureSpec;

import com.solsanor.exerciseengine.GeneralActivitiesFragments.FragmentFactory;
import com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivity.Level;
import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.Model.Question;
import com.solsanor.exerciseengine.Model.QuestionType;
import com.solsanor.exerciseengine.Parser.ParserFactory;
import com.solsanor.exerciseengine.Questions.QuestionAdvancedMCQ.QuestionAdvancedMCQ;
import com.solsanor.exerciseengine.Questions.QuestionClozeTestMCQ.QuestionClozeTestMCQ;
import com.solsanor.exerciseengine.Questions.QuestionContainer.QuestionContainer;
import com.solsanor.exerciseengine.Questions.QuestionMagicFinger.Dynamics;
import com.solsanor.exerciseengine.Questions.QuestionMagicFinger.QuestionMagicFinger;
import com.solsanor.exerciseengine.Questions.QuestionSimpleMCQ.FragmentQuestionSimpleMCQ;
import com.solsanor.exerciseengine.Questions.QuestionSimpleMCQ.QuestionSimpleMCQ;
import com.solsanor.exerciseengine.Questions.QuestionTextSelection.QuestionTextSelection;
import com.solsanor.exerciseengine.utilities.FlowLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.SAXException;

import java.util.ArrayList;
import java.util.Arrays;

/** The rules the jobs rest on: titles, parsing, the spring of the links, the word layout. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void levelTitlesChangeAtTheirBoundaries() {
        // -1 and 1 give the same title, so values below 1 fall in the first band.
        assertEquals("Mini Scarabée", Level.getTitle(-1));
        assertEquals("Mini Scarabée", Level.getTitle(1));
        assertEquals("Petit Scarabée", Level.getTitle(2));
        // 39 and 40 lie on either side of a band edge.
        assertEquals("Maître Yoda", Level.getTitle(39));
        assertEquals("Demi-Dieu", Level.getTitle(40));
        assertEquals("Chuck Norris", Level.getTitle(80));
    }

    /**
     * The result is returned as Object, so each case casts it to its own question class.
     */
    private static Object parse(QuestionType type, String xml) {
        return ParserFactory.getInstance().getParserQuestion(type.toString()).parse(xml);
    }

    @Test
    public void eachTypeIsParsedFromItsXmlWithItsOwnTypeName() {
        QuestionSimpleMCQ simple = (QuestionSimpleMCQ) parse(QuestionType.questionSimpleMCQ,
                "<q><instruction>Trouve [h]le chat[/h]</instruction><answerCorrect>a</answerCorrect><answerIncorrect>b</answerIncorrect></q>");
        // A [h]...[/h] span becomes bold underlined HTML, and a question with no content element
        // gets "".
        assertEquals("Trouve <b><u>le chat</u></b>", simple.getInstruction());
        assertEquals("", simple.getContent());
        assertEquals(Arrays.asList("b"), simple.getAnswersIncorrect());
        // assertSame requires the type to be the QuestionType constant's own string instance, not
        // merely an equal one.
        assertSame(QuestionType.questionSimpleMCQ.toString(), simple.getType());

        // The second proposition has no wrong word, so its gap's list of incorrect answers comes
        // from the first gap only in this check; gaps keep their XML order.
        QuestionClozeTestMCQ cloze = (QuestionClozeTestMCQ) parse(QuestionType.questionClozeTestMCQ,
                "<q><instruction>i</instruction><content>Je [correction] et [correction]</content>"
                        + "<proposition><answerCorrect>vais</answerCorrect><answerIncorrect>va</answerIncorrect></proposition>"
                        + "<proposition><answerCorrect>ma</answerCorrect></proposition></q>");
        assertEquals(2, cloze.getListAnswer().size());
        assertEquals("ma", cloze.getListAnswer().get(1).getAnswerCorrect());
        assertEquals(Arrays.asList("va"), cloze.getListAnswer().get(0).getListAnswerIncorrect());

        QuestionContainer container = (QuestionContainer) parse(QuestionType.questionContainer,
                "<q><instruction>i</instruction><container name=\"Fruits\"><a>pomme</a><a>poire</a></container></q>");
        assertEquals("Fruits", container.getListAnswer().get(0).getNameContainer());
        assertEquals(Arrays.asList("pomme", "poire"), container.getListAnswer().get(0).getListAnswerCorrect());

        QuestionMagicFinger pairs = (QuestionMagicFinger) parse(QuestionType.questionMatchingPair,
                "<q><instruction>i</instruction><column><a reference=\"1\">grand</a></column><column><a reference=\"1\">petit</a></column></q>");
        assertSame(QuestionType.questionMatchingPair.toString(), pairs.getType());
        assertEquals(pairs.getCollumn1().get(0).getReference(), pairs.getCollumn2().get(0).getReference());

        QuestionTextSelection selection = (QuestionTextSelection) parse(QuestionType.questionTextSelection,
                "<q><instruction>i</instruction><content>Le chat dort</content><answer>chat</answer><answer>dort</answer></q>");
        assertEquals(Arrays.asList("chat", "dort"), selection.getListAnswers());

        QuestionAdvancedMCQ advanced = (QuestionAdvancedMCQ) parse(QuestionType.questionAdvancedMCQ,
                "<q><instruction>i</instruction><answerCorrect>a</answerCorrect><answerCorrect>b</answerCorrect><answerIncorrect>c</answerIncorrect></q>");
        assertEquals(Arrays.asList("a", "b"), advanced.getListAnswerCorrect());
    }

    @Test
    public void aMalformedQuestionIsReportedAsAParseError() {
        try {
            // The instruction element is never closed, and the parser must report the SAXException
            // as the cause of an IllegalArgumentException.
            parse(QuestionType.questionSimpleMCQ, "<q><instruction>i</q>");
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getCause() instanceof SAXException);
        }
    }

    @Test
    public void aTypeNameReadFromDataPicksItsFragment() throws Exception {
        ControllerExercise controllerExercise = ControllerExercise.getInstance();
        controllerExercise.flushListQuestion();
        // The type name comes out of parsed JSON rather than the QuestionType constant, so the
        // fragment must be chosen by the text of the name.
        controllerExercise.addQuestionList(new ArrayList<Question>(Arrays.asList(new QuestionSimpleMCQ(
                new JSONObject("{\"type\": \"questionSimpleMCQ\"}").getString("type"), "i", "a", new ArrayList<String>(Arrays.asList("b")), ""))));
        assertTrue(FragmentFactory.getInstance().getCurrentFragment() instanceof FragmentQuestionSimpleMCQ);
    }

    @Test
    public void aLinkPointSpringsToItsTargetAndComesToRest() {
        Dynamics point = new Dynamics(70f, 0.4f);
        point.setPosition(0f, 0);
        point.setTargetPosition(100f, 0);
        // update takes a time in milliseconds; 20 ms after the start the point must be partway to
        // 100 and still moving.
        point.update(20);
        assertFalse(point.isAtRest());
        assertTrue(point.getPosition() > 0f && point.getPosition() < 100f);
        // Stepping 20 ms at a time up to 10 s, the point must come to rest within 0.05 of its
        // target.
        for (long now = 40; now < 10000; now += 20) {
            point.update(now);
        }
        assertTrue(point.isAtRest());
        assertEquals(100f, point.getPosition(), 0.05f);
    }

    @Test
    public void flowLayoutWrapsAChildThatNoLongerFitsOnTheLine() {
        // Three 100x40 children in a 250-wide layout: the first two take x 0 and 100, the third
        // would end at 300 and so wraps to x 0 on a second row at y 40, for a height of 80.
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            flow.addView(new View(RuntimeEnvironment.getApplication()), new FlowLayout.LayoutParams(100, 40));
        }
        flow.measure(MeasureSpec.makeMeasureSpec(250, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 250, flow.getMeasuredHeight());
        assertEquals(80, flow.getMeasuredHeight());
        assertEquals(100, flow.getChildAt(1).getLeft());
        assertEquals(0, flow.getChildAt(2).getLeft());
        assertEquals(40, flow.getChildAt(2).getTop());
    }
}
