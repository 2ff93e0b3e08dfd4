/*
 * Ends the whole task as soon as this activity is created, removing it from recent apps.
 */
package com.normerio.compassflashlightvault.activities;

import android.os.Bundle;
import core.framework.app.base.BaseActivity;

public class ExitActivity extends BaseActivity {

    public static void doNothing() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires super.onCreate to run before the activity finishes.
        super.onCreate(savedInstanceState);

        // this kills the activity stack
        finishAndRemoveTask();
    }
}
