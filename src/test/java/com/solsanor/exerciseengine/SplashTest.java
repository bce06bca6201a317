/*
 * Checks the splash screen under Robolectric across two launches in one test, because the second
 * launch depends on what the first left behind. On first launch it shows the welcome text and
 * starts nothing; clicking the ready text opens MainActivity and finishes the splash; a later
 * launch goes straight to MainActivity.
 */
package com.solsanor.exerciseengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.solsanor.exerciseengine.GeneralActivitiesFragments.ActivitySplashScreen;
import com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void firstLaunchShowsSplashAndGoOpensMainThenLaterLaunchesSkipIt() {
        ActivityController<ActivitySplashScreen> first = Robolectric.buildActivity(ActivitySplashScreen.class).setup();
        ActivitySplashScreen splash = first.get();
        assertTrue(((TextView) splash.findViewById(R.id.textDescr)).getText().toString().startsWith("Bienvenue"));
        // No activity has been started before the click, so the splash must wait for the user.
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.findViewById(R.id.textReady).performClick();
        Play.idle(2000);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Tears the first instance down fully before the second launch is built.
        first.pause().stop().destroy();

        // Only create() runs here, so the skip to MainActivity must happen inside onCreate.
        ActivitySplashScreen again = Robolectric.buildActivity(ActivitySplashScreen.class).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
