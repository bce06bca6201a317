package com.solsanor.exerciseengine.Questions.QuestionClozeTestMCQ;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.Questions.QuestionMatchingPair.ChoiceDragListener;
import com.solsanor.exerciseengine.R;
import com.solsanor.exerciseengine.utilities.ButtonToSpeak;
import com.solsanor.exerciseengine.utilities.FlowLayout;

import java.util.ArrayList;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 * Use the {@link FragmentQuestionClozeTestMCQ#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class FragmentQuestionClozeTestMCQ extends Fragment {

    private ControllerQuestionClozeTestMCQ controllerQuestion;
    private ControllerExercise controllerExercise;
    private ImageView imageViewCircleAnim = null;

    private OnFragmentInteractionListener mListener;
    private View rootView;

    /**
     * Factory method to create a new instance of this fragment.
     * The parameters are not used.
     *
     * @return A new instance of fragment FragmentQuestionClozeTestMCQ.
     */
    public static FragmentQuestionClozeTestMCQ newInstance(String param1, String param2) {
        FragmentQuestionClozeTestMCQ fragment = new FragmentQuestionClozeTestMCQ();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentQuestionClozeTestMCQ() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controllerQuestion = ControllerQuestionClozeTestMCQ.getInstance();
        controllerExercise = ControllerExercise.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_question_cloze_test_mcq, container, false);
        // Must run before the drag listener and speaker button are set up: it registers the
        // question with the controller and fills the content layout.
        processQuestion((QuestionClozeTestMCQ)controllerExercise.getCurrentQuestion());

        final FlowLayout layoutContent = (FlowLayout) rootView.findViewById(R.id.layoutContentText);
        layoutContent.setOnDragListener(new ChoiceDragListener());
        initButtonTextToSpeech();
        return rootView;
    }

    private void initButtonTextToSpeech() {
        ButtonToSpeak buttonSpeech = (ButtonToSpeak)rootView.findViewById(R.id.speakerButton);
        buttonSpeech.setTextToSpeak(((QuestionClozeTestMCQ)controllerExercise.getCurrentQuestion()).getInstruction());
        buttonSpeech.setFragmentQuestion(this);
    }

    private void processQuestion(QuestionClozeTestMCQ questionClozeTestMCQ) {
        // The controller gets the question before the views are built, because initViews asks it
        // for the next button.
        controllerQuestion.setCurrentQuestion(questionClozeTestMCQ);
        // Gaps and buttons left from an earlier view of this question are dropped.
        controllerQuestion.resetAnswers();
        initViews(questionClozeTestMCQ);
        initHeader(questionClozeTestMCQ);
    }

    public void initViews(QuestionClozeTestMCQ questionFromXML){
        // A keyboard left over from an earlier question is removed before the content is rebuilt.
        FragmentKeyBoard currentFragment = (FragmentKeyBoard) getFragmentManager().findFragmentByTag("keyboard");
        if(currentFragment != null){
            currentFragment.removeKeyboardFragment();
        }

        FlowLayout layoutContent = (FlowLayout)rootView.findViewById(R.id.layoutContentText);
        if(questionFromXML.getContent() != null){
            for(TextView textViewContent : processContentString(questionFromXML)){
                layoutContent.addView(textViewContent);
            }
        }

        // When the controller has no button to give, displayKeyboard hides any keyboard instead of
        // showing one.
        displayKeyboard(controllerQuestion.getNextButton());

    }

    /**
     * Take the content of the question and create textViews or AnswerButton to display it at the bottom of the screen
     * @param question
     * @return listViews
     */
    private ArrayList<TextView> processContentString(QuestionClozeTestMCQ question){
        String content = question.getContent();

        ArrayList<TextView> listViews = new ArrayList<TextView>();
        // Each "[correction]" marker becomes an answer button, and the words around it become
        // TextViews. For example, "I [correction] a [correction] cat" splits into 3 pieces, with
        // buttons for answers 0 and 1 between them.
        String[] textSplit = content.split("\\[correction\\]", -1);

        int i = 0;
        for(; i < textSplit.length - 1 ; i++){
            String[] words = textSplit[i].split(" ");
            for(int j = 0 ; j < words.length ; j++){
                // Each word gets its own view with a trailing space, so the FlowLayout can wrap
                // between words.
                listViews.add(createTextViewFromText(words[j] + " "));
            }
            /* Corresponding answer. i should be not over the length of listAnswer already of the question */
            AnswerButtonClozeTest correction = new AnswerButtonClozeTest(rootView.getContext(),this,question.getListAnswer().get(i),i);
            listViews.add(correction);

            // Buttons are registered with the controller in display order, matching the answer
            // indexes.
            controllerQuestion.addButtonAnswer(correction);

        }

        // After the loop, i is textSplit.length - 1: the last piece, which has no button after it.
        String[] textSplitFinal = textSplit[i].split(" ");
        for(int k = 0 ; k < textSplitFinal.length ; k++){
            listViews.add(createTextViewFromText(textSplitFinal[k] + " "));
        }
        // With a single piece, one button for answer 0 is added after the text. This covers
        // content with no marker; the limit -1 keeps the empty piece after a final marker, so
        // that marker gets its button in the loop.
        if(textSplit.length <= 1){
            AnswerButtonClozeTest correction = new AnswerButtonClozeTest(rootView.getContext(),this,question.getListAnswer().get(i),i);
            controllerQuestion.addButtonAnswer(correction);
            listViews.add(correction);
        }
        return listViews;
    }


    private TextView createTextViewFromText(String text){
        final TextView textView = new TextView(rootView.getContext());
        textView.setText(text);
        // getDimension returns pixels and setTextSize takes sp. For example, 24px at density 1.5
        // gives 16, before the user's font scale is applied.
        textView.setTextSize(getResources().getDimension(R.dimen.textSizeMedium) / getResources().getDisplayMetrics().density);
        return textView;
    }

    public void displayKeyboard(AnswerButtonClozeTest button){
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        FragmentKeyBoard currentFragment = (FragmentKeyBoard) fragmentManager.findFragmentByTag("keyboard");
        if(button != null){
            // The button is marked as selected whether the keyboard is added or replaced.
            button.setPropertiesSelected();
            if(currentFragment == null) {
            /* If there is for now no keyboard */
                final FrameLayout containerFragment = (FrameLayout) getActivity().findViewById(R.id.keyboarLayout);
                // The container is made focusable and clickable so it takes touches while the
                // keyboard is shown.
                containerFragment.setFocusable(true);
                containerFragment.setClickable(true);
                containerFragment.setFocusableInTouchMode(true);
                FragmentKeyBoard fragmentKeyboard = new FragmentKeyBoard(button);
                // The first keyboard slides in through a view animation on the container. Later
                // keyboards use fragment transition animations in the replace below.
                transaction.add(R.id.keyboarLayout, fragmentKeyboard, "keyboard").commit();
                FrameLayout layoutBanner = (FrameLayout) getActivity().findViewById(R.id.keyboarLayout);

                Animation anim = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.anim_keyboard_in_bottom);

                layoutBanner.startAnimation(anim);
            }
            else{
            /* There is a keyboard already displayed */
                final FrameLayout containerFragment = (FrameLayout) getActivity().findViewById(R.id.keyboarLayout);
                containerFragment.setFocusable(true);
                containerFragment.setClickable(true);
                containerFragment.setFocusableInTouchMode(true);
                FragmentKeyBoard fragmentKeyboard = new FragmentKeyBoard(button);
                transaction.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_left_out);
                transaction.replace(R.id.keyboarLayout,fragmentKeyboard,"keyboard");
                // This commits even after the activity state is saved, so the replacement can be
                // lost if the activity is restored.
                transaction.commitAllowingStateLoss();
            }
        }
        else{
            // A null button with a keyboard on screen means the keyboard is taken away.
            if(currentFragment != null){
                System.out.println("On display pas le keyboooooaaaaaaard");
                currentFragment.removeKeyboardAnimation();
            }
        }
    }

    void initHeader(QuestionClozeTestMCQ question){
        TextView textHeader = (TextView)rootView.findViewById(R.id.textInstruction);
        // The instruction may hold the <b><u> markup the parser makes from [h]...[/h].
        textHeader.setText(Html.fromHtml(question.getInstruction()));
    }

    public void removeViews(){
        FlowLayout layoutContentText = (FlowLayout)rootView.findViewById(R.id.layoutContentText);

        FrameLayout layoutBanner = (FrameLayout)getActivity().findViewById(R.id.keyboarLayout);
        // Clears both the keyboard container and the question text.
        layoutBanner.removeAllViews();
        layoutContentText.removeAllViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnFragmentInteractionListener; otherwise attaching
            // throws with the activity's name in the message.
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
        ButtonToSpeak buttonSpeech = (ButtonToSpeak)rootView.findViewById(R.id.speakerButton);
        // Detaches the text-to-speech from the speaker button before the fragment is destroyed.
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

}
