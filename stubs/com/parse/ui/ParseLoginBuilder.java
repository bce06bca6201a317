/*
 * Stand-in for the Parse login screens (not served): build() gives the intent of the stand-in
 * login activity, ParseLoginActivity. No form, no accounts, no keys.
 */
package com.parse.ui;

import android.content.Context;
import android.content.Intent;

public class ParseLoginBuilder {

    private final Context context;

    public ParseLoginBuilder(Context context) {
        this.context = context;
    }

    public Intent build() {
        return new Intent(context, ParseLoginActivity.class);
    }
}
