/*
 * Runs the app's main screen. On creation it sets up Parse with Facebook and Twitter login,
 * restores a signed-in player or opens the Parse login screen, wires the menu and start buttons,
 * and fills a vertical pager with ten level fragments. Each login-screen result comes back through
 * onActivityResult, which hands the Parse user to ControllerUser by how the account is linked.
 * updateScore can be called from any thread; it posts a refresh of levels, fonts, title and name
 * to the UI thread. The isMenuDisplayed flag is shared by the menu opener, removeMenu and the back
 * button.
 */
package com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.solsanor.exerciseengine.GeneralActivitiesFragments.ActivityLoading;
import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.GeneralController.ControllerUser;
import com.solsanor.exerciseengine.R;
import com.parse.Parse;
import com.parse.ParseACL;
import com.parse.ParseFacebookUtils;
import com.parse.ParseTwitterUtils;
import com.parse.ParseUser;
import com.parse.ui.ParseLoginBuilder;

import java.util.List;
import java.util.Vector;

public class MainActivity extends FragmentActivity {

    /**
     * Set in onCreate to the most recently created instance and kept in a static field, so it
     * stays null until the first onCreate runs.
     */
    public static MainActivity mainActivity;

    private PagerAdapter mPagerAdapter;

    /**
     * Taken from the "activity" extra in onNewIntent and read in onResume to pick the transition
     * animation; it stays null unless a new intent arrives.
     */
    private String callingActivity;
    /**
     * Set true when the overlay menu opens and false in removeMenu; onBackPressed reads it to
     * decide whether back closes the menu.
     */
    private boolean isMenuDisplayed;
    private ControllerExercise controllerExercise;
    private ControllerUser controllerUser;
    private ControllerLevel controllerLevel;

    public MainActivity()
    {
        isMenuDisplayed = false;
    }

    ////// METHODS FOR LAUNCHING THE ACTIVITY  //////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Portrait is forced only when the boolean resource is true, so other resource
        // configurations may rotate freely.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The controllers are shared singletons, and the user controller gets a reference back to
        // this activity, probably so it can call updateScore or updateNameUser later.
        controllerExercise = ControllerExercise.getInstance();
        controllerUser = ControllerUser.getInstance();
        controllerUser.setMainActivity(this);
        mainActivity = this;

        // The order matters: Parse must be initialised before retrieveExistingPlayer calls
        // ParseUser.getCurrentUser, and initUI runs last so the views it looks up come from the
        // layout set above.
        setUpParseConfig();
        retrieveExistingPlayer();
        initUI();
    }

    private void setUpParseConfig()
    {
        // The controller remembers whether the local datastore is on, so recreating the activity
        // does not call enableLocalDatastore a second time.
        if(!controllerExercise.isLocalDatastoreEnabled())
        {
            // Enable Local Datastore.
            Parse.enableLocalDatastore(this);
            controllerExercise.setLocalDatastoreEnabled(true);
        }

        String parseAppIDFacebook = getResources().getString(R.string.parse_app_id_facebook);
        String parseClientIDFacebook = getResources().getString(R.string.parse_client_key_facebook);
        String parseConsumerKeyTwitter = getResources().getString(R.string.parse_consumer_key_twitter);
        String parseConsumerSecretTwitter = getResources().getString(R.string.parse_consumer_secret_twitter);

        Parse.initialize(this, parseAppIDFacebook, parseClientIDFacebook);
        // With automatic users on, getCurrentUser can return an anonymous user with no username,
        // which is why retrieveExistingPlayer also checks the username.
        ParseUser.enableAutomaticUser();
        ParseACL defaultACL = new ParseACL();
        // The second argument gives the current user read and write access on top of the empty
        // default ACL for each new object.
        ParseACL.setDefaultACL(defaultACL, true);
        String appID = getString(R.string.app_id);


        ParseFacebookUtils.initialize(appID);
        ParseTwitterUtils.initialize(parseConsumerKeyTwitter, parseConsumerSecretTwitter);
    }

    private void initUI()
    {
        initButtonLogout();
        initMailSend();
        initButtonStart();
        initFragmentsLevels();
        initButtonPopupCreation();
    }

    private void initButtonLogout()
    {
        TableRow rowLogout = (TableRow) findViewById(R.id.rowLogout);

        OnClickListener handlerLogout = new OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // Closes the Facebook session and clears its token so the next login does not
                // reuse it silently. A null or already closed session is skipped.
                Session session = Session.getActiveSession();
                if(session !=null)
                {
                    if(!session.isClosed())
                    {
                        session.closeAndClearTokenInformation();
                    }
                }

                FrameLayout layoutMenu = (FrameLayout)findViewById(R.id.layoutMenu);
                TableLayout containerMenu = (TableLayout)findViewById(R.id.containerMenu);
                ImageView imageAlpha = (ImageView)findViewById(R.id.imageAlpha);
                // Hides the overlay menu and its dimming image before logging out, so the login
                // screen opens over a plain main layout.
                containerMenu.setVisibility(View.GONE);
                layoutMenu.setVisibility(View.VISIBLE);
                imageAlpha.setVisibility(View.GONE);
                // The Parse logout and score reset happen before the login screen starts, so its
                // result in onActivityResult finds either no user or the newly signed-in one.
                ParseUser.logOut();
                controllerExercise.resetScore();
                ParseLoginBuilder builder = new ParseLoginBuilder(getApplicationContext());
                startActivityForResult(builder.build(), 0);
            }
        };

        rowLogout.setOnClickListener(handlerLogout);
    }

    private void initMailSend()
    {
        TableRow rowQuestion = (TableRow) findViewById(R.id.rowQuestion);
        OnClickListener handlerMail = new OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                Intent intentMail = new Intent(Intent.ACTION_SEND);
                // The rfc822 type narrows the chooser to mail apps. If no app can handle the
                // intent, the catch below shows a toast instead of crashing.
                intentMail.setType("message/rfc822");
                intentMail.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                intentMail.putExtra(Intent.EXTRA_SUBJECT, "Ninja Phifix: J'ai une question.");
                intentMail.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    startActivity(Intent.createChooser(intentMail, "Send mail..."));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "Aucun client mail installé.", Toast.LENGTH_SHORT).show();
                }
            }
        };

        rowQuestion.setOnClickListener(handlerMail);
    }

    private void initButtonPopupCreation()
    {
        LinearLayout layoutImage = (LinearLayout) findViewById(R.id.layoutImage);
        LinearLayout layoutTitle = (LinearLayout) findViewById(R.id.layoutTitle);
        OnClickListener handleMenu = new OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // The flag is set before the menu is shown, so a back press during the fade-in
                // already routes to removeMenu.
                isMenuDisplayed = true;
                TableLayout containerMenu = (TableLayout)findViewById(R.id.containerMenu);
                containerMenu.setVisibility(View.VISIBLE);
                containerMenu.setFocusable(true);
                containerMenu.setClickable(true);
                containerMenu.setFocusableInTouchMode(true);
                containerMenu.setActivated(true);
                // The menu container is made focusable and clickable and takes focus, so taps land
                // on it rather than on the views beneath.
                containerMenu.requestFocus();

                ImageView imageAlpha = (ImageView)findViewById(R.id.imageAlpha);
                imageAlpha.setVisibility(View.VISIBLE);
                Animation animAlpha = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha_main_activity);
                imageAlpha.startAnimation(animAlpha);
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_activity_fade_in);
                containerMenu.startAnimation(anim);
                // The close listeners are attached each time the menu opens; the container and the
                // dimming image both dismiss it.
                initLayoutMenu();
            }
        };
        layoutImage.setOnClickListener(handleMenu);
        layoutTitle.setOnClickListener(handleMenu);
    }

    private void initLayoutMenu()
    {
        final TableLayout containerMenu = (TableLayout) findViewById(R.id.containerMenu);
        final ImageView imageAlpha = (ImageView)findViewById(R.id.imageAlpha);

        OnClickListener handleClickMenu = new OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                removeMenu();
            }
        };

        containerMenu.setOnClickListener(handleClickMenu);
        imageAlpha.setOnClickListener(handleClickMenu);
    }

    private void initButtonStart()
    {
        TextView textJouer = (TextView) findViewById(R.id.textJouer);
        OnClickListener handlerRandom = new OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                startActivityLoading();
            }
        };
        textJouer.setOnClickListener(handlerRandom);
    }

    private void initFragmentsLevels()
    {
        // The pager adapter takes the list as a List of Fragment.
        List<Fragment> fragments = new Vector<Fragment>();
        fragments.removeAll(fragments);
        FragmentSetLevel fragmentLevel10, fragmentLevel9, fragmentLevel8, fragmentLevel7, fragmentLevel6, fragmentLevel5,
                fragmentLevel4, fragmentLevel3, fragmentLevel2, fragmentLevel1;

        fragmentLevel10 = new FragmentSetLevel();
        fragmentLevel9 = new FragmentSetLevel();
        fragmentLevel8 = new FragmentSetLevel();
        fragmentLevel7 = new FragmentSetLevel();
        fragmentLevel6 = new FragmentSetLevel();
        fragmentLevel5 = new FragmentSetLevel();
        fragmentLevel4 = new FragmentSetLevel();
        fragmentLevel3 = new FragmentSetLevel();
        fragmentLevel2 = new FragmentSetLevel();
        fragmentLevel1 = new FragmentSetLevel();

        // The list runs from level 1 at index 0 up to level 10 at index 9. All ten fragments are
        // the same class with no arguments.
        fragments.add(fragmentLevel1);
        fragments.add(fragmentLevel2);
        fragments.add(fragmentLevel3);
        fragments.add(fragmentLevel4);
        fragments.add(fragmentLevel5);
        fragments.add(fragmentLevel6);
        fragments.add(fragmentLevel7);
        fragments.add(fragmentLevel8);
        fragments.add(fragmentLevel9);
        fragments.add(fragmentLevel10);


        // The adapter uses the activity's support fragment manager, so the fragment pages are
        // managed with the activity's lifecycle.
        this.mPagerAdapter = new MyPagerAdapter(super.getSupportFragmentManager(), fragments);
        VerticalViewPager mPager = (VerticalViewPager)findViewById(R.id.layoutContainerFragmentSet);

        mPager.setAdapter(this.mPagerAdapter);
        // With ten fragments this selects index 9, the level 10 page, as the first visible page.
        mPager.setCurrentItem(fragments.size()-1);

        // An offscreen limit equal to the page count (10) keeps every level page alive, so
        // updateScore can reach each fragment's views.
        mPager.setOffscreenPageLimit(fragments.size());
    }

    private void retrieveExistingPlayer()
    {
        // A player is restored only when the current Parse user exists and has a username; an
        // anonymous automatic user goes to the login screen instead.
        if(ParseUser.getCurrentUser() != null && ParseUser.getCurrentUser().getUsername() != null) {
            controllerUser.createUserFromParseObject(ParseUser.getCurrentUser());
        } else {
            ParseLoginBuilder builder = new ParseLoginBuilder(getApplicationContext());
            startActivityForResult(builder.build(), 0);
        }
    }

    public void updateScore() {
        // Posting to the UI thread lets background callbacks call this method; the views below may
        // only be touched on that thread.
        runOnUiThread(new Runnable()
        {
            public void run() {

                controllerLevel = ControllerLevel.getInstance();
                // Levels are reset before the fragments refresh, so their buttons reflect fresh
                // level data.
                controllerLevel.resetLevels();

                VerticalViewPager mPager = (VerticalViewPager)findViewById(R.id.layoutContainerFragmentSet);

                MyPagerAdapter adapter = (MyPagerAdapter) mPager.getAdapter();
                if(adapter != null){
                    List<FragmentSetLevel> fragmentSetLevelList = adapter.getFragments();
                    // Walks the list from 9 down to 0. A fragment whose getRootView returns null
                    // is replaced in the adapter's list by a new instance; the others refresh
                    // their buttons in place.
                    for(int i = fragmentSetLevelList.size()-1; i>=0; i--){
                        if(fragmentSetLevelList.get(i).getRootView() == null)
                            fragmentSetLevelList.set(i, new FragmentSetLevel());
                        else
                            fragmentSetLevelList.get(i).updateButtons();
                    }
                }

                Typeface typeHelv = Typeface.createFromAsset(getAssets(), "fonts/roboto_thin.ttf");

                TextView textJouer = (TextView)findViewById(R.id.textJouer);
                TextView textLevel = (TextView) findViewById(R.id.textLevel);
                TextView textTitle = (TextView) findViewById(R.id.textTitle);
                TextView textDescrTitle = (TextView) findViewById(R.id.textDescrTitle);

                //Set Fonts
                textJouer.setTypeface(typeHelv);
                textDescrTitle.setTypeface(typeHelv);

                // The maximum level reached drives both the number shown and the title text; for
                // example, a levelMax of 3 shows "3" and Level.getTitle(3).
                int levelMax = controllerUser.getCurrentUser().getLevelMax();
                textLevel.setText(String.valueOf(levelMax));
                textTitle.setText(Level.getTitle(levelMax));
                MainActivity.this.updateNameUser(controllerUser.getCurrentUser().getName());

            }
        });
    }

    void updateNameUser(String name)
    {
        TextView nameText = (TextView) findViewById(R.id.loginTextDeco);
        // A null name leaves the previous text in place rather than clearing it.
        if(name !=null)
            nameText.setText(name);
    }

    private void removeMenu() {
        TableLayout containerMenu = (TableLayout)findViewById(R.id.containerMenu);
        final ImageView imageAlpha = (ImageView)findViewById(R.id.imageAlpha);
        isMenuDisplayed = false;
        // Dismissal only starts when the dimming image has no animation attached, which stops
        // repeated taps from stacking fade-outs.
        if (imageAlpha.getAnimation() == null) {
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha_main_activity_out);
            // One fade-out animation runs on the container and, from its start callback, on the
            // dimming image as well.
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                    imageAlpha.startAnimation(anim);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Both views are hidden only once the fade-out ends, so they stay visible
                    // while the animation plays.
                    containerMenu.setVisibility(View.GONE);
                    imageAlpha.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            containerMenu.startAnimation(anim);
        }
    }

    private void startActivityLoading()
    {
        Intent intent = new Intent(this, ActivityLoading.class);
        this.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return from the login screen uses the fade transition, whatever the request or
        // result code.
        overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
        // A Facebook-linked user is checked first, then Twitter; only an unlinked user is handed
        // straight to createUserFromParseObject. With no user at all, the login screen is shown
        // again, so the screen cannot be used signed out.
        if(ParseUser.getCurrentUser() != null) {
            if(ParseFacebookUtils.isLinked(ParseUser.getCurrentUser())){
                controllerUser.getFacebookIdInBackground();
            }
            else if(ParseTwitterUtils.isLinked(ParseUser.getCurrentUser())) {
                controllerUser.getTwitterIdInBackground();
            }
            else {
                controllerUser.createUserFromParseObject(ParseUser.getCurrentUser());
            }
        } else {
            // Initiate the authentication process.
            ParseLoginBuilder builder = new ParseLoginBuilder(getApplicationContext());
            startActivityForResult(builder.build(), 0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent return this newer intent from now on.
        this.setIntent(intent);
        callingActivity = intent.getStringExtra("activity");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Returning from an exercise slides in from the left; any other return, including a null
        // extra, uses the fade.
        if(callingActivity != null && callingActivity.equals("exercise")) {
            overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
        } else {
            overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back only closes the open menu. Since super.onBackPressed is never called, back does
        // nothing here when the menu is hidden.
        if(isMenuDisplayed)
        {
            removeMenu();
        }
    }
}
