/*
 * Shows ControllerExercise's current advanced MCQ as a header, a content text and one toggle
 * button per answer, and feeds the player's selection to ControllerQuestionAdvancedMCQ. onCreate
 * must run before onCreateView, because onCreateView uses both controllers to clear the old
 * selection, register the question and build the views. Each tap rebuilds the whole list of
 * selected texts from the FlowLayout's children and replaces the controller's list. After a wrong
 * answer the controller calls removeViews and then initViews on this fragment. The speaker button
 * reads the instruction and is released in onDestroy.
 */
package com.solsanor.exerciseengine.Questions.QuestionAdvancedMCQ;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.Questions.QuestionSimpleMCQ.AnswerButton;
import com.solsanor.exerciseengine.R;
import com.solsanor.exerciseengine.utilities.ButtonToSpeak;
import com.solsanor.exerciseengine.utilities.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Shows a multiple choice question where any number of answers can be selected. Activities that
 * host it must implement {@link FragmentQuestionAdvancedMCQ.OnFragmentInteractionListener}.
 */
public class FragmentQuestionAdvancedMCQ extends Fragment {

    /**
     * Holds the host activity between onAttach and onDetach.
     */
    private OnFragmentInteractionListener mListener;

    private ControllerQuestionAdvancedMCQ controllerQuestion;
    private ControllerExercise controllerExercise;
    /**
     * Kept from onCreateView so that initViews, removeViews and onDestroy can find their child
     * views later.
     */
    private View rootView;

    public FragmentQuestionAdvancedMCQ() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are singletons, so this fragment shares its state with the controller that later
        // calls initViews and removeViews on it.
        controllerQuestion = ControllerQuestionAdvancedMCQ.getInstance();
        controllerExercise = ControllerExercise.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_question_advanced_mcq,
                container, false);
        // ControllerExercise must hold a QuestionAdvancedMCQ when this fragment is created, or
        // this cast throws ClassCastException.
        processQuestion((QuestionAdvancedMCQ) controllerExercise
                .getCurrentQuestion());
        initButtonTextToSpeech();
        return rootView;
    }

    private void initButtonTextToSpeech() {
        ButtonToSpeak buttonSpeech = (ButtonToSpeak) rootView
                .findViewById(R.id.speakerButton);
        buttonSpeech.setTextToSpeak(((QuestionAdvancedMCQ) controllerExercise
                .getCurrentQuestion()).getInstruction());
        buttonSpeech.setFragmentQuestion(this);
    }

    private void processQuestion(QuestionAdvancedMCQ questionAdvancedMCQ) {
        // A selection left from an earlier question is dropped.
        controllerQuestion.resetAnswers();
        // correctResult checks the selection against this question's correct list, so the question
        // must be set before any answer is checked.
        controllerQuestion.setCurrentQuestion(questionAdvancedMCQ);
        initViews(questionAdvancedMCQ);
    }

    /**
     * Called again after each wrong answer: the header and content are overwritten, and new
     * unselected buttons are added in a new random order.
     */
    public void initViews(QuestionAdvancedMCQ questionFromXML) {
        TextView textHeader = (TextView) rootView
                .findViewById(R.id.textInstruction);
        TextView textContent = (TextView) rootView
                .findViewById(R.id.contentText);
        textHeader.setText(Html.fromHtml(questionFromXML.getInstruction()));
        // The parser puts "" here when there is no content element, so this sets empty text. Only
        // null leaves the earlier text in place.
        if (questionFromXML.getContent() != null) {
            textContent.setText(Html.fromHtml(questionFromXML.getContent()));
        }
        // Incorrect answers go in first and correct ones after, and the shuffle then hides that
        // order. For example, incorrect [b, c] and correct [a] give [b, c, a] before shuffling.
        ArrayList<String> listAnswer = new ArrayList<String>();
        listAnswer.addAll(questionFromXML.getListAnswerIncorrect());
        listAnswer.addAll(questionFromXML.getListAnswerCorrect());
        // Seeding with the current nanosecond time gives every rebuild, including the one after a
        // wrong answer, a new order.
        Collections.shuffle(listAnswer, new Random(System.nanoTime()));
        FlowLayout layoutButton = (FlowLayout) rootView
                .findViewById(R.id.textContentLayout);
        // Buttons are only appended to the layout, so removeViews must run before a rebuild or the
        // old buttons stay next to the new ones.
        for (String answerText : listAnswer) {
            AnswerButton button = new AnswerButton(rootView.getContext());
            initAnswerButton(answerText, button, layoutButton);
        }
    }

    /**
     * The click listener keeps a reference to layoutButton so that each tap can scan all the
     * sibling buttons.
     */
    void initAnswerButton(String answerText, AnswerButton button,
                          final FlowLayout layoutButton) {
        button.setText(answerText);
        button.setProperties();
        View.OnClickListener handlerButton = new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // A tap toggles the button's selected state, then the texts of all the selected
                // buttons are handed to the controller.
                AnswerButton buttonClick = (AnswerButton) v;
                boolean selected = !buttonClick.isSelected();
                buttonClick.setSelected(selected);
                // Selected shows white text on the selected drawable. Unselected shows black text
                // on the default drawable.
                buttonClick.setBackground(getResources().getDrawable(selected
                        ? R.drawable.fragment_question_mcq_button_selected
                        : R.drawable.fragment_question_mcq_button));
                buttonClick.setTextColor(getResources().getColor(
                        selected ? R.color.white : R.color.black));
                buttonClick.startAnimation();
                // Each tap builds a new list that replaces the controller's list. Two buttons with
                // the same text each add an entry, and the controller's set comparison merges
                // them.
                ArrayList<String> listSelected = new ArrayList<String>();
                for (int i = 0; i < layoutButton.getChildCount(); i++) {
                    // Every child is cast to AnswerButton, so no other view may be added to this
                    // layout.
                    AnswerButton buttonCour = (AnswerButton) layoutButton.getChildAt(i);
                    if (buttonCour.isSelected()) {
                        listSelected.add(buttonCour.getText().toString());
                    }
                }
                controllerQuestion.setListCurrentAnswers(listSelected);
            }
        };
        button.setOnClickListener(handlerButton);
        layoutButton.addView(button);
    }

    /**
     * Removes only the answer buttons.
     */
    public void removeViews() {
        FlowLayout layoutContent = (FlowLayout) rootView
                .findViewById(R.id.textContentLayout);
        layoutContent.removeAllViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the listener fails here at attach time, and the message
        // names the host.
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        // Clears the speaker button's speech text through the view kept from onCreateView, before
        // the superclass teardown runs.
        ButtonToSpeak buttonSpeech = (ButtonToSpeak) rootView
                .findViewById(R.id.speakerButton);
        buttonSpeech.removeTextToSpeak();
        super.onDestroy();
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}
