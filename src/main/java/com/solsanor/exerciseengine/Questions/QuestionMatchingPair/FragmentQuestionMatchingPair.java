package com.solsanor.exerciseengine.Questions.QuestionMatchingPair;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.Questions.QuestionMagicFinger.QuestionMagicFinger;
import com.solsanor.exerciseengine.R;
import com.solsanor.exerciseengine.utilities.ButtonToSpeak;
import com.solsanor.exerciseengine.utilities.FlowLayout;

import java.util.ArrayList;

/**
 * Fragment for matching pair question.
 * Inherit from Fragment.
 */
public class FragmentQuestionMatchingPair extends Fragment  {


    private OnFragmentInteractionListener mListener;
    private ControllerQuestionMatchingPair controllerQuestion;
    private ControllerExercise controllerExercise;
    private View rootView;
    private ImageView imageViewCircleAnim = null;

    public FragmentQuestionMatchingPair() {
    }

    /**
     * Method to initialize the interaction fragment.
     *
     * @param param1
     * @param param2
     * @return
     */
    public static FragmentQuestionMatchingPair newInstance(String param1, String param2) {
        // Both parameters are ignored, and the arguments bundle stays empty.
        FragmentQuestionMatchingPair fragment = new FragmentQuestionMatchingPair();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controllerQuestion = ControllerQuestionMatchingPair.getInstance();
        controllerExercise = ControllerExercise.getInstance();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_question_matching_pair, container, false);
        // The question comes from the exercise controller. Building the views here also registers
        // one controller list per first-column word.
        processQuestion((QuestionMatchingPair) controllerExercise.getCurrentQuestion());
        FlowLayout layout = (FlowLayout) rootView.findViewById(R.id.layoutContentText);
        // Only the start layout gets a listener here; each LayoutContainer installs its own in its
        // constructor.
        layout.setOnDragListener(new ChoiceDragListener());
        initButtonTextToSpeech();
        return rootView;
    }

    /**
     * Initialize the speaking button at the top of the question.
     * The text to speak is initialize with the instruction (read through QuestionMagicFinger).
     */
    private void initButtonTextToSpeech() {
        ButtonToSpeak buttonSpeech = (ButtonToSpeak) rootView.findViewById(R.id.speakerButton);
        /**
         *
         * TODO :: MUST BE FIXED INHERINTANGE FOR BETTER CASTING
         *
         */
        buttonSpeech.setTextToSpeak(((QuestionMagicFinger) controllerExercise.getCurrentQuestion()).getInstruction());
        buttonSpeech.setFragmentQuestion(this);
    }

    /**
     * Method called to process all the data loaded from XML.
     * The process consist of
     * The method getCollumn1 and getCollumn2 to retrieve word in two column (from matching Pair class)
     *
     * @param questionMatchingPair
     */
    private void processQuestion(QuestionMatchingPair questionMatchingPair) {
        // Set before the views are built, because processResult reuses this question to rebuild
        // them after a wrong answer.
        controllerQuestion.setCurrentQuestion(questionMatchingPair);
        initAnswerViews(questionMatchingPair);
        initContainerViews(questionMatchingPair);
        initHeader(questionMatchingPair);

    }

    /**
     * Method from PairMatching class use to retrieve the column1 words.
     * For each word of the column1 (or word in the first column) a container (layout for classic word)  is created.
     * Each container are linear layout and added to the global layout.
     *
     * @param questionMatchingPair
     */
    public void initContainerViews(QuestionMatchingPair questionMatchingPair) {
        // Containers and controller lists are created in the same loop and order, so the nth
        // container matches the nth list.
        ArrayList<AnswerMatchingPair> listFuturContainer = questionMatchingPair.getCollumn1();
        FlowLayout layoutContainer = (FlowLayout) rootView.findViewById(R.id.layoutContainerDrop);
        for (AnswerMatchingPair answer : listFuturContainer) {
            FlowLayout container = new FlowLayout(rootView.getContext());
            TextView textAnswer = new TextView(rootView.getContext());
            textAnswer.setText(answer.getText());
            textAnswer.setTextSize(getResources().getDimension(R.dimen.textSizeMedium) / getResources().getDisplayMetrics().density);
            textAnswer.setGravity(Gravity.CENTER_VERTICAL);
            container.addView(textAnswer);
            // Each LayoutContainer keeps its first-column answer, which the drop listener reads
            // back to update the controller.
            LayoutContainer layout = new LayoutContainer(rootView.getContext(), answer.getText(), listFuturContainer.size(),answer);
            container.addView(layout);
            layoutContainer.addView(container);
            // Called once per word. Calling initContainerViews again without a fresh controller
            // list would add duplicate lists; processResult replaces the list before rebuilding.
            controllerQuestion.addContainerAnswer(answer);
        }
    }

    /**
     * Method from PairMatching class use to retrieve the column2 words.
     * For each word of the column2 (or word in the second column) a button is created.
     * Each button are added to the global layout.
     *
     * @param questionMatchingPair
     */
    public void initAnswerViews(QuestionMatchingPair questionMatchingPair) {
        ArrayList<AnswerMatchingPair> listContentText = questionMatchingPair.getCollumn2();
        FlowLayout layoutContent = (FlowLayout) rootView.findViewById(R.id.layoutContentText);
        for (AnswerMatchingPair answer : listContentText) {
            // Each button installs its own touch listener in its constructor, so no listener is
            // set here.
            AnswerButtonPair button = new AnswerButtonPair(rootView.getContext(), answer);
            layoutContent.addView(button);
        }
    }

    /**
     * Method called to set the text instruction.
     * the HTML code is parsed.
     *
     * @param question
     */
    void initHeader(QuestionMatchingPair question) {
        TextView textHeader = (TextView) rootView.findViewById(R.id.textInstruction);

        // The parser has already turned [h] markers into bold and underline tags, which
        // Html.fromHtml renders.
        textHeader.setText(Html.fromHtml(question.getInstruction()));
    }

    /**
     * Method to remove all the views in order to reset
     * the question and be ready for a new one.
     */
    public void removeViews() {
        // The controller's lists are left untouched here; processResult replaces them before
        // calling this.
        FlowLayout layoutContentText = (FlowLayout) rootView.findViewById(R.id.layoutContentText);
        FlowLayout layoutContainerDrop = (FlowLayout) rootView.findViewById(R.id.layoutContainerDrop);
        layoutContentText.removeAllViews();
        layoutContainerDrop.removeAllViews();
    }


    // Method for Interaction
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        // Stops any pending speech before the fragment is destroyed. rootView must have been set
        // by onCreateView.
        ButtonToSpeak buttonSpeech = (ButtonToSpeak) rootView.findViewById(R.id.speakerButton);
        buttonSpeech.removeTextToSpeak();
        super.onDestroy();
    }

    /**
     * Retrieve the imageView of the circle around the speak button.
     * It is created and added to the layout on first call.
     *
     * @return the imageview of the circle.
     */
    public ImageView getImageViewCircleAnim() {
        // Created and added to the layout once; later calls return the same view.
        if (imageViewCircleAnim == null){
            RelativeLayout layoutContent = (RelativeLayout) rootView.findViewById(R.id.contentLayoutFragment);
            imageViewCircleAnim = new ImageView(rootView.getContext());
            layoutContent.addView(imageViewCircleAnim);
            imageViewCircleAnim.setBackgroundResource(R.drawable.circle_speaker);
        }
        return imageViewCircleAnim;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
