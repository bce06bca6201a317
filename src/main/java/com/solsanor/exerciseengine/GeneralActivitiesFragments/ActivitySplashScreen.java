/*
 * Shows a first-run splash screen once, then hands off to MainActivity. onCreate reads the
 * "first_time" preference. If it is set, it starts MainActivity and finishes without ever
 * inflating a layout. Otherwise it builds the splash UI, shakes the logo and wires the "ready"
 * text. Tapping that text slides the texts out and moves the logo, and MainActivity starts only
 * when the logo animation ends. onDestroy writes the preference, so the next launch skips the
 * splash.
 */
package com.solsanor.exerciseengine.GeneralActivitiesFragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivity.MainActivity;
import com.solsanor.exerciseengine.R;

/**
 * This class represent the SplashScreen activity - the logo of the application displays on the smartphone.
 * It is the first activity to be run. Once the user push the "go" button, the main activity is
 * started.
 */
public class ActivitySplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);

        //Check if first use of application or not
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Despite its name, "first_time" holds true once the splash has been seen. It defaults to
        // false, so a fresh install shows the splash.
        boolean splashSeen = sharedPref.getBoolean("first_time", false);

        // This branch starts MainActivity and finishes before setContentView, so nothing from the
        // splash layout is drawn.
        if(splashSeen){
            //Display the app
            Intent i = new Intent(ActivitySplashScreen.this, MainActivity.class);
            startActivity(i);

            //finish this activity
            finish();
        }else {

            // The layout must be set before any findViewById below, including those in
            // playAnimLogo and initButtonRead. Without it those lookups would find no views.
            setContentView(R.layout.activity_activity_splash_screen);

            // String.valueOf on the Spanned result of Html.fromHtml keeps only its plain
            // characters. Any HTML styling is dropped, and the centring span added below becomes
            // the text's only span.
            String text = String.valueOf(Html.fromHtml(getResources().getString(R.string.text_splash_screen)));
            Typeface typeHelv = Typeface.createFromAsset(this.getAssets(), "fonts/roboto_thin.ttf");

            TextView textTitle = (TextView) findViewById(R.id.textTitle);
            TextView textDescr = (TextView) findViewById(R.id.textDescr);

            textTitle.setTypeface(typeHelv);
            textDescr.setTypeface(typeHelv);

            SpannableString spannableString = new SpannableString(text);

            AlignmentSpan alignmentSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
            // The span runs from 0 to text.length(), so the whole description is centred. For an
            // empty string it covers nothing.
            spannableString.setSpan(alignmentSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            textDescr.setText(spannableString);

            playAnimLogo();
            initButtonRead();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);

        //Save first use to shared prefs
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();

        // onDestroy runs on every destruction of this activity, not only after the Go tap. Any
        // exit from the splash therefore marks it as seen. commit() writes the change
        // synchronously.
        editor.putBoolean("first_time", true);
        editor.commit();
    }

    /**
     * Animate the text when the user push on the "Go !" button at the bottom of the Screen
     */
    private void playAnimText(){

        // The three exit animations start together on the title, the description and the ready
        // bar. This method does not wait for them to end.
        Animation animOutLeft = AnimationUtils.loadAnimation(this, R.anim.anim_splash_text_out_left);
        Animation animOutRight = AnimationUtils.loadAnimation(this, R.anim.anim_splash_text_out_right);
        Animation animOutBottom = AnimationUtils.loadAnimation(this, R.anim.anim_splash_text_out_bottom);

        TextView textTitle = (TextView) findViewById(R.id.textTitle);
        TextView textDescr = (TextView) findViewById(R.id.textDescr);
        LinearLayout layoutTextReady = (LinearLayout) findViewById(R.id.layoutTextReady);

        textTitle.startAnimation(animOutLeft);
        textDescr.startAnimation(animOutRight);
        layoutTextReady.startAnimation(animOutBottom);
    }

    /**
     * Animate the logo.
     */
    private void playAnimLogo(){

        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        Animation animUp = AnimationUtils.loadAnimation(this, R.anim.anim_logo_shake);
        imageView.startAnimation(animUp);
    }

    /**
     * Init the button at the bottom of the screen. On clik it trigger the start of the application.
     */
    private void initButtonRead(){

        TextView textReady = (TextView) findViewById(R.id.textReady);

        Typeface typeHelv = Typeface.createFromAsset(this.getAssets(), "fonts/roboto_thin.ttf");

        final ImageView imageView = (ImageView) findViewById(R.id.imageView);

        textReady.setTypeface(typeHelv);
        // The listener is only attached on the first-run branch, because textReady exists only in
        // the splash layout.
        textReady.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //hide text splash
                playAnimText();

                //load animations
                Animation animLogoPos = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_activity_login_position);
                // Navigation is tied to the end of the logo animation, not to the tap itself. The
                // activity is therefore finished only after the logo has moved.
                animLogoPos.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        //Display the app
                        Intent i = new Intent(ActivitySplashScreen.this, MainActivity.class);
                        startActivity(i);

                        //finish this activity
                        finish();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                //fire animation
                imageView.startAnimation(animLogoPos);

            }
        });
    }
}
