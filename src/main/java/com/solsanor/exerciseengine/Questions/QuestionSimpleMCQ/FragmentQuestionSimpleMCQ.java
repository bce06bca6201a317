/*
 * Shows one simple multiple-choice question: instruction, optional content text, a shuffled set of
 * answer buttons in a FlowLayout, and a speaker button that reads the instruction aloud. onCreate
 * takes the shared question and exercise controllers; onCreateView inflates the layout, pulls the
 * current question from the exercise controller and builds the views. Tapping a button resets
 * every button's look, highlights the tapped one and records its text in the question controller,
 * which calls removeViews and initViews to rebuild after a wrong answer. The host activity must
 * implement OnFragmentInteractionListener.
 */
package com.solsanor.exerciseengine.Questions.QuestionSimpleMCQ;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.R;
import com.solsanor.exerciseengine.utilities.ButtonToSpeak;
import com.solsanor.exerciseengine.utilities.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * A simple {@link Fragment} subclass. Activities that create an instance of
 * this fragment must implement the
 * {@link FragmentQuestionSimpleMCQ.OnFragmentInteractionListener}
 * interface to handle interaction events. Use the
 * {@link FragmentQuestionSimpleMCQ#newInstance} factory method to create an
 * instance of this fragment.
 */
public class FragmentQuestionSimpleMCQ extends Fragment {

    /**
     * Set to the host activity in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    private ControllerQuestionSimpleMCQ controllerQuestion;
    private ControllerExercise controllerExercise;
    private ImageView imageViewCircleAnim = null;
    /**
     * Kept from onCreateView so initViews, removeViews and onDestroy can find child views; those
     * calls need onCreateView to have run first.
     */
    private View rootView;

    public FragmentQuestionSimpleMCQ() {
    }

     public static FragmentQuestionSimpleMCQ newInstance(String param1, String param2) {
         FragmentQuestionSimpleMCQ fragment = new FragmentQuestionSimpleMCQ();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        controllerQuestion = ControllerQuestionSimpleMCQ.getInstance();
        controllerExercise = ControllerExercise.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_question_simple_mcq,
                container, false);
        // The exercise controller's current question must be a QuestionSimpleMCQ, else this cast
        // throws.
        processQuestion((QuestionSimpleMCQ) controllerExercise
                .getCurrentQuestion());
        // Runs after processQuestion; both read the same current question from the exercise
        // controller.
        initButtonTextToSpeech();
        return rootView;
    }

    private void initButtonTextToSpeech() {
        ButtonToSpeak buttonSpeech = (ButtonToSpeak) rootView
                .findViewById(R.id.speakerButton);
        buttonSpeech.setTextToSpeak(((QuestionSimpleMCQ) controllerExercise
                .getCurrentQuestion()).getInstruction());
        buttonSpeech.setFragmentQuestion(this);
    }

    private void processQuestion(QuestionSimpleMCQ questionSimpleMCQ) {
        // A choice left from an earlier view of the question is dropped.
        controllerQuestion.resetAnswers();
        // Stored so the question controller can compare answers and rebuild this question's views.
        controllerQuestion.setCurrentQuestion(questionSimpleMCQ);
        initViews(questionSimpleMCQ);
    }

    /**
     * Adds buttons without clearing the layout, so calling it twice without removeViews doubles
     * the answers, while the header and content text are overwritten. When content is null, the
     * content view keeps whatever text it had.
     */
    public void initViews(final QuestionSimpleMCQ questionFromXML) {
        TextView textHeader = (TextView) rootView
                .findViewById(R.id.textInstruction);
        TextView textContent = (TextView) rootView
                .findViewById(R.id.contentText);
        textHeader.setText(Html.fromHtml(questionFromXML.getInstruction()));
        if (questionFromXML.getContent() != null) {
            textContent.setText(Html.fromHtml(questionFromXML.getContent()));
        }
        ArrayList<String> listAnswer = new ArrayList<String>();
        listAnswer.addAll(questionFromXML.getAnswersIncorrect());
        String answerCorrect = questionFromXML.getAnswerCorrect();
        // The correct answer goes last and is then shuffled; e.g. incorrect [A, B] plus correct C
        // gives [A, B, C] before shuffling. Duplicate texts make separate buttons, and any button
        // whose text equals the correct answer counts as correct, since checking compares text.
        listAnswer.add(answerCorrect);
        // A nanoTime seed gives a new order on each build, including the rebuild after a wrong
        // answer.
        long seed = System.nanoTime();
        Collections.shuffle(listAnswer, new Random(seed));
        final FlowLayout layoutButton = (FlowLayout) rootView
                .findViewById(R.id.textContentLayout);
        for (String answerText : listAnswer) {
            AnswerButton button = new AnswerButton(rootView.getContext());
            initAnswerButton(answerText, button, layoutButton);
        }
    }

    void initAnswerButton(final String answerText, AnswerButton button,
                          final FlowLayout layoutButton) {
        button.setText(answerText);
        button.setProperties();
        android.view.View.OnClickListener handlerButton = new android.view.View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Every child is cast to AnswerButton, so the layout must hold only answer
                // buttons.
                int count = layoutButton.getChildCount();
                // Resets all buttons to the unselected look so only the tapped one appears
                // selected.
                for (int i = 0; i < count; i++) {
                    AnswerButton buttonCour = (AnswerButton) layoutButton
                            .getChildAt(i);
                    buttonCour.setBackground(getResources().getDrawable(
                            R.drawable.fragment_question_mcq_button));
                    buttonCour.setTextColor(getResources().getColor(
                            R.color.black));
                }
                AnswerButton buttonClick = (AnswerButton) v;
                // Only the text is recorded here; the answer is judged later when correctResult is
                // called.
                controllerQuestion.setCurrentAnswer(buttonClick.getText()
                        .toString());
                buttonClick.setBackground(getResources().getDrawable(
                        R.drawable.fragment_question_mcq_button_selected));
                buttonClick.setTextColor(getResources().getColor(R.color.white));
                buttonClick.startAnimation();
            }
        };
        button.setOnClickListener(handlerButton);
        layoutButton.addView(button);
    }

    public void removeViews() {
        FlowLayout layoutContent = (FlowLayout) rootView
                .findViewById(R.id.textContentLayout);
        // Clears only the answer buttons; instruction and content text stay until initViews
        // overwrites them.
        layoutContent.removeAllViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time when the activity does not implement the listener.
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
        // Needs rootView from onCreateView; the speech text is removed before the fragment is
        // destroyed.
        ButtonToSpeak buttonSpeech = (ButtonToSpeak) rootView
                .findViewById(R.id.speakerButton);
        buttonSpeech.removeTextToSpeak();
        super.onDestroy();
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}
