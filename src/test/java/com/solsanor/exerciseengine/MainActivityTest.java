package com.solsanor.exerciseengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivity.MainActivity;
import com.solsanor.exerciseengine.GeneralController.ControllerUser;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstStartLogsInThenShowsLevelZeroPlayer() {
        MainActivity main = Play.startMain();
        assertEquals("0", ((TextView) main.findViewById(R.id.textLevel)).getText().toString());
        assertEquals("Mini Scarabée", ((TextView) main.findViewById(R.id.textTitle)).getText().toString());
        assertEquals(0, ControllerUser.getInstance().getCurrentUser().getLevelMax());
    }
}
