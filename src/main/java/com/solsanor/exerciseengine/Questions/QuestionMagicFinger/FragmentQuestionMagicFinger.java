/*
 * Builds the screen for one magic-finger matching question. onCreate takes the two controller
 * singletons. onCreateView inflates the layout, stores the current question in the question
 * controller, shuffles both columns into answer buttons, sets the header and the speaker button,
 * and adds a DrawingView to the drawing frame. Links are ElasticLine views in that frame:
 * removeLink takes one away and restores its buttons, and onConfigurationChanged moves every link
 * the controller lists to the new button positions after the next layout pass.
 */
package com.solsanor.exerciseengine.Questions.QuestionMagicFinger;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Path;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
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

public class FragmentQuestionMagicFinger extends Fragment {

    /**
     * Shared singleton that holds the current question, the container answers and the list of
     * links that onConfigurationChanged walks through.
     */
    private ControllerQuestionMagicFinger controllerQuestion;
    private ControllerExercise controllerExercise;
    private OnFragmentInteractionListener mListener;
    private View rootView;
    private ImageView imageViewCircleAnim;


    public static FragmentQuestionMagicFinger newInstance(String param1, String param2) {
        FragmentQuestionMagicFinger fragment = new FragmentQuestionMagicFinger();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The circle view starts unset; getImageViewCircleAnim creates it on first use.
     */
    public FragmentQuestionMagicFinger() {
        imageViewCircleAnim =  null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both controllers must be set here, because onCreateView reads the current question
        // through controllerExercise.
        controllerQuestion = ControllerQuestionMagicFinger.getInstance();
        controllerExercise = ControllerExercise.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_question_magic_finger, container, false);

        // The current question must be a QuestionMagicFinger, or the cast throws
        // ClassCastException. The column buttons are built before the drawing layer is added.
        processQuestion((QuestionMagicFinger) controllerExercise.getCurrentQuestion());

        initButtonTextToSpeech();

        initDrawing();
        return rootView;
    }

    /**
     * Adds a new DrawingView to the layoutContentDraw frame and passes it that frame; called at
     * creation and again after removeViews empties the frame.
     */
    private void initDrawing() {
        FrameLayout layoutChart = (FrameLayout) rootView.findViewById(R.id.layoutContentDraw);

        DrawingView drawingView = new DrawingView(rootView.getContext(), layoutChart);
        layoutChart.addView(drawingView);
    }

    //init TextToSpeech object and speech button
    private void initButtonTextToSpeech() {
        ButtonToSpeak buttonSpeech = (ButtonToSpeak) rootView.findViewById(R.id.speakerButton);
        // The speaker is given the instruction string itself, including the <b><u> tags the parser
        // put in.
        buttonSpeech.setTextToSpeak(((QuestionMagicFinger) controllerExercise.getCurrentQuestion()).getInstruction());
        buttonSpeech.setFragmentQuestion(this);
    }

    //Prepare all the elements into the exercise layout
    private void processQuestion(QuestionMagicFinger questionMatchingPair) {
        //Store the current question into controller, without links left from an earlier view
        controllerQuestion.resetAnswers();
        controllerQuestion.setCurrentQuestion(questionMatchingPair);

        initAnswerViews(questionMatchingPair);

        initHeader(questionMatchingPair);

    }

    /**
     * Adds one FlowLayout holding a label for each column-1 answer to layoutContainerDrop, and
     * registers each answer with the controller in the list's current order.
     */
    public void initContainerViews(QuestionMagicFinger questionMatchingPair) {
        ArrayList<AnswerMagicFinger> listFuturContainer = questionMatchingPair.getCollumn1();
        FlowLayout layoutContainer = (FlowLayout) rootView.findViewById(R.id.layoutContainerDrop);
        //fill the container with the solutions
        for (AnswerMagicFinger answer : listFuturContainer) {
            FlowLayout container = new FlowLayout(rootView.getContext());
            TextView textAnswer = new TextView(rootView.getContext());
            textAnswer.setText(answer.getText());
            // setTextSize takes sp, so the pixel dimension is divided by density: 32 px at density
            // 2 gives size 16.
            textAnswer.setTextSize(getResources().getDimension(R.dimen.textSizeMedium) / getResources().getDisplayMetrics().density);
            textAnswer.setGravity(Gravity.CENTER_VERTICAL);

            container.addView(textAnswer);
            layoutContainer.addView(container);
            controllerQuestion.addContainerAnswer(answer);
        }
    }

    /**
     * Shuffles each column in place, then adds one button per answer in the new order. The getters
     * return the question's own lists, so the shuffle reorders the question itself, and a nanoTime
     * seed gives a different order on each call.
     */
    public void initAnswerViews(QuestionMagicFinger questionMatchingPair) {
        //randomise collumn1
        ArrayList<AnswerMagicFinger> listContentCollumn1 = questionMatchingPair.getCollumn1();
        long seed = System.nanoTime();
        Collections.shuffle(listContentCollumn1, new Random(seed));
        //draw each element
        LinearLayout contentCollumn1 = (LinearLayout) rootView.findViewById(R.id.contentCollumn1);
        for (AnswerMagicFinger answer : listContentCollumn1) {
            AnswerButtonMagicFinger button = new AnswerButtonMagicFinger(rootView.getContext(), answer);
            contentCollumn1.addView(button);
        }

        //randomise collumn2
        ArrayList<AnswerMagicFinger> listContentCollumn2 = questionMatchingPair.getCollumn2();
        seed = System.nanoTime();
        Collections.shuffle(listContentCollumn2, new Random(seed));
        //draw each element
        LinearLayout contentCollumn2 = (LinearLayout) rootView.findViewById(R.id.contentCollumn2);
        for (AnswerMagicFinger answer : listContentCollumn2) {
            AnswerButtonMagicFinger button = new AnswerButtonMagicFinger(rootView.getContext(), answer);
            contentCollumn2.addView(button);
        }
    }

    void initHeader(QuestionMagicFinger question) {
        TextView textHeader = (TextView) rootView.findViewById(R.id.textInstruction);
        // Html.fromHtml renders the <b><u> tags that the parser put in place of the [h] markers.
        textHeader.setText(Html.fromHtml(question.getInstruction()));
    }

    /**
     * Empties both columns and the drawing frame, taking out links and the DrawingView alike, then
     * adds a new DrawingView. The controller's answers and links are not changed here.
     */
    public void removeViews() {
        // Clears all data used
        LinearLayout layoutCollumn1 = (LinearLayout) rootView.findViewById(R.id.contentCollumn1);
        LinearLayout layoutCollumn2 = (LinearLayout) rootView.findViewById(R.id.contentCollumn2);
        FrameLayout layoutContainerContent = (FrameLayout) rootView.findViewById(R.id.layoutContentDraw);

        layoutCollumn1.removeAllViews();
        layoutCollumn2.removeAllViews();
        layoutContainerContent.removeAllViews();

        initDrawing();
    }

    /**
     * Does nothing while no listener is set.
     */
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
        // Reads rootView, so onCreateView must have run first; the speech is released before
        // super.onDestroy.
        ButtonToSpeak buttonSpeech = (ButtonToSpeak) rootView.findViewById(R.id.speakerButton);
        buttonSpeech.removeTextToSpeak();
        super.onDestroy();
    }

    /**
     * Created once, on the first call, and added to contentLayoutFragment; later calls return the
     * same view.
     */
    public ImageView getImageViewCircleAnim() {
        if (imageViewCircleAnim == null) {
            RelativeLayout layoutContent = (RelativeLayout) rootView.findViewById(R.id.contentLayoutFragment);
            imageViewCircleAnim = new ImageView(rootView.getContext());
            layoutContent.addView(imageViewCircleAnim);
            imageViewCircleAnim.setBackgroundResource(R.drawable.circle_speaker);
        }
        return imageViewCircleAnim;
    }

    /**
     * Takes the link view out of the drawing frame and restores normal properties on each button
     * whose answer is either end of the link, undoing the setClickedProperties calls made in
     * findLinkPoint. Rows are read by index, so column 2 needs at least as many children as column
     * 1.
     */
    public void removeLink(ElasticLine link) {
        FrameLayout layoutDrawing = (FrameLayout) rootView.findViewById(R.id.layoutContentDraw);
        layoutDrawing.removeView(link);

        LinearLayout collumn1 = (LinearLayout) rootView.findViewById(R.id.contentCollumn1);
        LinearLayout collumn2 = (LinearLayout) rootView.findViewById(R.id.contentCollumn2);

        int childrenCount = collumn1.getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            AnswerButtonMagicFinger answerButton1 = (AnswerButtonMagicFinger) collumn1.getChildAt(i);
            AnswerButtonMagicFinger answerButton2 = (AnswerButtonMagicFinger) collumn2.getChildAt(i);

            if (answerButton1.getAnswer() == link.getChoice1() || answerButton1.getAnswer() == link.getChoice2()) {
                answerButton1.setProperties();
            }
            if (answerButton2.getAnswer() == link.getChoice1() || answerButton2.getAnswer() == link.getChoice2()) {
                answerButton2.setProperties();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        View view =  rootView.findViewById(R.id.layoutContentDraw);
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @TargetApi(16)
            public void onGlobalLayout() {
                ArrayList<ElasticLine> listLinks = controllerQuestion.getListLinks();
                for (ElasticLine link : listLinks) {
                    // Each link gets a straight path between its new end points, which DrawingView
                    // samples into X and Y arrays. setChartData animates from the old shape when
                    // the sample count matches, and otherwise jumps to the new shape.
                    int[][] listPoint = link.findLinkPoint();
                    Path fakePath = new Path();

                    fakePath.reset();
                    fakePath.moveTo(listPoint[0][0], listPoint[0][1]);
                    fakePath.lineTo(listPoint[1][0], listPoint[1][1]);

                    float listX[] = DrawingView.getPointsX(fakePath);
                    float listY[] = DrawingView.getPointsY(fakePath);

                    link.setChartData(listX, listY);
                }

                // The listener removes itself, so it runs once per configuration change; this
                // method exists from API 16, which matches the @TargetApi(16) mark.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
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

}
