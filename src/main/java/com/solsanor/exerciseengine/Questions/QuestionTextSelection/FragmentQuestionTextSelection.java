/*
 * Shows ControllerExercise's current text-selection question as one tappable TextView per word and
 * reports the selected words to ControllerQuestionTextSelection. onCreateView clears the old
 * selection, registers the question with the controller and builds the header and the words. Each
 * tap rebuilds the whole selection from the layout's children. After a wrong answer the controller
 * calls removeViews and then initViews. The speaker button reads the instruction and is released
 * in onDestroy.
 */
package com.solsanor.exerciseengine.Questions.QuestionTextSelection;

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
import com.solsanor.exerciseengine.R;
import com.solsanor.exerciseengine.utilities.ButtonToSpeak;
import com.solsanor.exerciseengine.utilities.FlowLayout;

import java.util.ArrayList;

/**
 * Shows a text word by word; the player taps the words to select. Activities that host it must
 * implement {@link FragmentQuestionTextSelection.OnFragmentInteractionListener}.
 */
public class FragmentQuestionTextSelection extends Fragment {

    private OnFragmentInteractionListener mListener;

    private ControllerQuestionTextSelection controllerQuestion;
    private ControllerExercise controllerExercise;
    /**
     * Kept from onCreateView so that initViews, removeViews and onDestroy can find their child
     * views later.
     */
    private View rootView;

    public FragmentQuestionTextSelection() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are singletons, so this fragment shares its state with the controller that later
        // rebuilds its words.
        controllerQuestion = ControllerQuestionTextSelection.getInstance();
        controllerExercise = ControllerExercise.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_question_text_selection,
                container, false);
        // ControllerExercise must hold a QuestionTextSelection when this fragment is created, or
        // this cast throws ClassCastException.
        processQuestion((QuestionTextSelection) controllerExercise
                .getCurrentQuestion());
        initButtonTextToSpeech();
        return rootView;
    }

    private void initButtonTextToSpeech() {
        ButtonToSpeak buttonSpeech = (ButtonToSpeak) rootView
                .findViewById(R.id.speakerButton);
        buttonSpeech.setTextToSpeak(((QuestionTextSelection) controllerExercise
                .getCurrentQuestion()).getInstruction());
        buttonSpeech.setFragmentQuestion(this);
    }

    private void processQuestion(QuestionTextSelection questionTextSelection) {
        // A selection left from an earlier question is dropped.
        controllerQuestion.resetAnswers();
        // correctResult splits this question's answers into words, so the question must be set
        // before any check.
        controllerQuestion.setCurrentQuestion(questionTextSelection);
        initViews(questionTextSelection);
    }

    /**
     * Called again after each wrong answer: the header is overwritten and every word of the
     * content is added again, unselected.
     */
    public void initViews(QuestionTextSelection questionFromXML) {
        TextView textHeader = (TextView) rootView
                .findViewById(R.id.textInstruction);
        textHeader.setText(Html.fromHtml(questionFromXML.getInstruction()));
        // Words are only appended to this layout, so removeViews must run before a rebuild or
        // every word appears twice.
        FlowLayout layoutContent = (FlowLayout) rootView
                .findViewById(R.id.layoutContentText);
        // Splits on runs of whitespace, e.g. "the  cat,\n sat" gives the, cat, and sat. A leading
        // space produces an empty first piece, which the length check drops. Punctuation stays on
        // its word, so an answer must contain "cat," to match that word.
        for (String word : questionFromXML.getContent().split("\\s+")) {
            if (word.length() > 0) {
                layoutContent.addView(createTextViewFromText(word, layoutContent));
            }
        }
    }

    /**
     * The word keeps a trailing space so the words stay apart; it is trimmed when selected.
     */
    @SuppressLint("NewApi")
    private TextView createTextViewFromText(String word, final FlowLayout layoutContent) {
        TextView textView = new TextView(rootView.getContext());
        textView.setText(word + " ");
        textView.setTextColor(getResources().getColor(R.color.black));
        // getDimension returns pixels, and dividing by density gives the dp value that
        // setTextSize(float) takes as scaled pixels. For example, 24 px at density 1.5 gives 16.
        textView.setTextSize(getResources().getDimension(R.dimen.textSizeMedium)
                / getResources().getDisplayMetrics().density);
        textView.setBackground(getResources().getDrawable(R.drawable.exercise_button_text_selection));
        textView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // A tap toggles the word's selected state, then all the selected words are handed
                // to the controller in text order.
                TextView wordClick = (TextView) v;
                boolean selected = !wordClick.isSelected();
                wordClick.setSelected(selected);
                wordClick.setBackground(getResources().getDrawable(selected
                        ? R.drawable.fragment_question_mcq_button_selected
                        : R.drawable.exercise_button_text_selection));
                wordClick.setTextColor(getResources().getColor(
                        selected ? R.color.white : R.color.black));
                // A new list is built on every tap. A word that appears twice in the text, such as
                // two "the", adds two entries, which matches the controller's count-by-count
                // comparison.
                ArrayList<String> listSelected = new ArrayList<String>();
                for (int i = 0; i < layoutContent.getChildCount(); i++) {
                    // Every child is cast to TextView, so only word views may be added to this
                    // layout.
                    TextView wordCour = (TextView) layoutContent.getChildAt(i);
                    if (wordCour.isSelected()) {
                        listSelected.add(wordCour.getText().toString().trim());
                    }
                }
                controllerQuestion.setListCurrentAnswers(listSelected);
            }
        });
        return textView;
    }

    public void removeViews() {
        FlowLayout layoutContent = (FlowLayout) rootView
                .findViewById(R.id.layoutContentText);
        // Clears only the words. The header keeps its text until initViews overwrites it.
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
