package com.solsanor.exerciseengine.GeneralActivitiesFragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivity.MainActivity;
import com.solsanor.exerciseengine.Model.QuestionType;
import com.solsanor.exerciseengine.R;
import com.solsanor.exerciseengine.utilities.ExerciseFetcher;

import java.util.ArrayList;

/**
 * This class reperesent the Loading activity.
 * It is displayed while the questions of the exercise are fetched.
 */
public class ActivityLoading extends Activity {

    private String callingActivity;
    ExerciseFetcher exerciseFetcher;

    /**
     * Shows a full-screen loading screen and starts fetching the questions at once. The "activity"
     * extra decides which text is shown while the fetch runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //Hide the status bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // This must come after requestWindowFeature. Requesting a window feature once content has
        // been set throws an exception.
        setContentView(R.layout.activity_activity_loading);
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);

        //Handle the screen orientation
        if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Intent intent = getIntent();
        // This is null when the extra is absent. displayText then falls back to the explanation
        // text.
        callingActivity = intent.getStringExtra("activity");

        displayText();
        getCircle();
        // Runs last, so the text and the animated circle are already on screen when loading
        // begins.
        fetchQuestions();

    }

    /**
     * This methods provide the drawable for the circle displayed.
     * @return a drawable in ImageView format.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private ImageView getCircle(){

        ImageView circle = new ImageView(this);

        circle.setBackground(getResources().getDrawable(R.drawable.circle_level));

        FrameLayout layoutCircle =(FrameLayout) findViewById(R.id.layoutCircle);
        layoutCircle.addView(circle);

        //Animate the circle
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_current_level);
        circle.startAnimation(animation);

        return circle;
    }

    /**
     * Display the correct text on the activity.
     * The text depend on the calling activity. It can be "Loading", or the rules of the exercicse.
     */
    private void displayText(){

        TextView textConsigne1 = (TextView) findViewById(R.id.textConsigne1);
        TextView textLoading = (TextView) findViewById(R.id.textLoading);

        Typeface typeHelv = Typeface.createFromAsset(this.getAssets(), "fonts/roboto_thin.ttf");

        String text;

        System.out.println("Activity calling : " + callingActivity);

        // Only the exact value "exercise" selects the short loading text. Any other value, or
        // null, shows the exercise rules. String.valueOf on the parsed HTML keeps only the plain
        // characters and drops the HTML styling.
        if(callingActivity != null && callingActivity.equals("exercise")) text = String.valueOf(Html.fromHtml(getResources().getString(R.string.text_loading_screen_loading)));
        else text = String.valueOf(Html.fromHtml(getResources().getString(R.string.text_loading_screen_explanation)));


        SpannableString spannableString = new SpannableString(text);

        AlignmentSpan alignmentSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
        // The span runs from 0 to the text length, so every line of the text is centred.
        spannableString.setSpan(alignmentSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textConsigne1.setText(spannableString);

        //Apply font
        textConsigne1.setTypeface(typeHelv);
        textLoading.setTypeface(typeHelv);

    }

    /**
     * Requests all six question types listed here from the first question on. It passes the
     * network state as it is when this method is called.
     */
    private void fetchQuestions() {

        //Construction of the list of question to fetch
        ArrayList<String> listType = new ArrayList<String>();
        listType.add(QuestionType.questionClozeTestMCQ.toString());
        listType.add(QuestionType.questionMatchingPair.toString());
        listType.add(QuestionType.questionSimpleMCQ.toString());
        listType.add(QuestionType.questionTextSelection.toString());
        listType.add(QuestionType.questionContainer.toString());
        listType.add(QuestionType.questionAdvancedMCQ.toString());

        // Zero means no questions are skipped.
        int amountToSkip = 0;

        //Fetch the question
        exerciseFetcher = new ExerciseFetcher(this, listType, false, isNetworkAvailable(), amountToSkip);
        exerciseFetcher.execute();
    }

    /**
     * Get the internet status. If true, the phone is online.
     * @return true if the phone is online, false otherwise.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, hence the null check before
        // isConnected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Override the backpressed behavior. When the user pres the "back" button, the exercise is cancelled
     * and the user is redirected to the main screen.
     */
    @Override
    public void onBackPressed() {

        //stop the AsyncTask
       if(exerciseFetcher != null){
           // cancel(true) also asks for the running fetch to be interrupted, not just to skip its
           // result.
           exerciseFetcher.cancel(true);
            exerciseFetcher.cancelLoad();

       }

        //Go on next activity
        Intent intentActivity = new Intent(getApplicationContext(), MainActivity.class);
        // super.onBackPressed is not called, so this activity finishes itself and leaves no
        // cancelled loading screen in the back stack below MainActivity.
        startActivity(intentActivity);
        finish();
    }
}
