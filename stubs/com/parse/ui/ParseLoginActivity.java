/*
 * Stand-in for the Parse login screen: it finishes at once with RESULT_OK and leaves the Parse
 * current user as it is (ParseUser.enableAutomaticUser makes it an anonymous player).
 */
package com.parse.ui;

import android.app.Activity;
import android.os.Bundle;

public class ParseLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        finish();
    }
}
