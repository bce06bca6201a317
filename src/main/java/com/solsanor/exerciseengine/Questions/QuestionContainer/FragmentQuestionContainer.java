package com.solsanor.exerciseengine.Questions.QuestionContainer;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.R;
import com.solsanor.exerciseengine.utilities.ButtonToSpeak;
import com.solsanor.exerciseengine.utilities.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 * Use the {@link com.solsanor.exerciseengine.Questions.QuestionContainer.FragmentQuestionContainer#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class FragmentQuestionContainer extends Fragment {
    private ControllerExercise controllerExercise;
    private ControllerQuestionContainer controllerQuestion;
    private View rootView; //the parent of all layout in the fragment
    private ImageView imageViewCircleAnim = null;
    private OnFragmentInteractionListener mListener;
    public FragmentQuestionContainer() {}

    public static FragmentQuestionContainer newInstance(String param1, String param2) {
        FragmentQuestionContainer fragment = new FragmentQuestionContainer();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both controllers are shared singletons, fetched once here. Every later step in this
        // fragment uses them.
        controllerQuestion = ControllerQuestionContainer.getInstance();
        this.controllerExercise = ControllerExercise.getInstance();
    }


    /**
     * Fill the different view of the layout fragment
     * @return a view of the layout fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_question_container, container, false);

        //We need to process the question after rootview be filled
        processQuestion((QuestionContainer)controllerExercise.getCurrentQuestion());//we are sure the question is a QuestionContainer

        // This is the same FlowLayout that holds the answer buttons. Its drag listener lets a
        // dragged item be dropped back into the pool.
        FlowLayout layout = (FlowLayout)rootView.findViewById(R.id.layoutContentText);

        layout.setOnDragListener(new ChoiceDragListenerContainer());//we want the item of content drag and drop in the layout

        initButtonTextToSpeech();

        return rootView;
    }

    private void initButtonTextToSpeech()
    {
        ButtonToSpeak buttonSpeech = (ButtonToSpeak)rootView.findViewById(R.id.speakerButton);
        buttonSpeech.setTextToSpeak(((QuestionContainer)controllerExercise.getCurrentQuestion()).getInstruction());
        buttonSpeech.setFragmentQuestion(this);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Take in param a questionContainer and will process and create all view needed in the layout of the fragment for the container question
     * @param questionContainer is a <strong>questionContainer</strong>
     */
    private void processQuestion(QuestionContainer questionContainer)
    {
        // The controller is given the question before any view is built, so it refers to the
        // question those views show.
        controllerQuestion.setCurrentQuestion(questionContainer);


        // Buttons are created first, then drop containers, then the header. Every step only needs
        // rootView, which was inflated just before.
        initAnswerViews(questionContainer);
        initContainerViews(questionContainer);
        initHeader(questionContainer);
    }
    /**
     * Init the different container so the user can drop the answer in
     * @param questionContainer
     */
    public void initContainerViews(QuestionContainer questionContainer)
    {
        ArrayList<AnswerContainer>listFuturContainer = questionContainer.getListAnswer();

        LinearLayout layoutContainer = (LinearLayout)rootView.findViewById(R.id.layoutContainerDrop);
        // onCreateView runs again each time the view is recreated. Clearing first keeps the
        // controller's list to one entry per container instead of adding them again, and each
        // container starts empty as its view does.
        controllerQuestion.cleanAnswerContainerList();

        for(AnswerContainer answer:listFuturContainer)
        {
            LayoutContainer layout = new LayoutContainer(rootView.getContext(),answer.getNameContainer(),answer);
            layoutContainer.addView(layout);

            //add the container, emptied like the one shown, to the list of Answercontainer of the controller
            answer.getCurrentAnswer().clear();
            controllerQuestion.addContainerAnswer(answer);
        }


    }
    /**
     * Init in the layout the different Content propose to the user
     * @param questionContainer
     */
    public void initAnswerViews(QuestionContainer questionContainer)
    {
        ArrayList<AnswerContainer>listContentText = questionContainer.getListAnswer();
        FlowLayout layoutContent = (FlowLayout)rootView.findViewById(R.id.layoutContentText);


        // One seed is shared by both shuffles below. Each shuffle builds its own Random, so both
        // runs start from the same random state, even though the lists differ in size.
        long seed = System.nanoTime(); // Use  NanoTime to generate random

        //Randomize order of item propose by the view

        Collections.shuffle(listContentText, new Random(seed));

        ArrayList<String>listAnswerCorrect = new ArrayList<>();

        // Buttons come from all containers' correct answers together. Containers holding 2 and 3
        // answers give 5 buttons. Equal texts give separate buttons, and a container with no
        // answers adds none.
        for(AnswerContainer answer : listContentText)//get all Correct answer for all container
            listAnswerCorrect.addAll(answer.getListAnswerCorrect());

        Collections.shuffle(listAnswerCorrect, new Random(seed));//randomize answer

        //Create all buttons and add them in the layout

        for(String answerText : listAnswerCorrect)
        {
            AnswerButtonContainer buttonCour = new AnswerButtonContainer(rootView.getContext(),answerText);
            layoutContent.addView(buttonCour);
        }

    }

    /**
     * Init The Textview Header with the instruction text of the exercise
     * @param question
     */
    void initHeader(QuestionContainer question)
    {
        TextView textHeader = (TextView)rootView.findViewById(R.id.textInstruction);
        // The instruction may contain <b><u> tags that the parser puts in for [h]...[/h]. fromHtml
        // renders them as bold underlined text.
        textHeader.setText(Html.fromHtml(question.getInstruction()));
    }

    /**
     * Remove all views in the layout fragment
     */
    public void removeViews()
    {
        // Only the button pool and the drop containers are emptied. The header text and the
        // controller's container list stay as they are.
        FlowLayout  layoutContentText = (FlowLayout)rootView.findViewById(R.id.layoutContentText);
        LinearLayout layoutContainerDrop = (LinearLayout)rootView.findViewById(R.id.layoutContainerDrop);

        layoutContentText.removeAllViews();
        layoutContainerDrop.removeAllViews();
    }



    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        // The speaker button's text is removed before the fragment is destroyed. This reads
        // rootView, so it assumes onCreateView has run.
        ButtonToSpeak buttonSpeech = (ButtonToSpeak)rootView.findViewById(R.id.speakerButton);
        buttonSpeech.removeTextToSpeak();

        super.onDestroy();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }
    /**
     * get the view which contain the animation of speaker when he talk
     */
    public ImageView getImageViewCircleAnim()
    {
        // Created on first call, added to contentLayoutFragment, then cached. Later calls return
        // the same view and never add it twice. Needs rootView to be set.
        if(imageViewCircleAnim==null)//lazy instantiate
        {
            RelativeLayout layoutContent = (RelativeLayout)rootView.findViewById(R.id.contentLayoutFragment);
            imageViewCircleAnim = new ImageView(rootView.getContext());
            layoutContent.addView(imageViewCircleAnim);
            imageViewCircleAnim.setBackgroundResource(R.drawable.circle_speaker);//modify background in the xml

        }

        return imageViewCircleAnim;
    }
}
