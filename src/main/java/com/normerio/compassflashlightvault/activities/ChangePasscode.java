/*
 * Shows the reset-passcode form and leaves its handling to PasscodeChangeClickListener, which
 * receives this activity through the button. onCreate binds the two passcode fields, their
 * TextInputLayouts, the button and the shared PrefsManager, then sets up the styled toolbar.
 */
package com.normerio.compassflashlightvault.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;


import app.core.PermissionActivity;
import app.device.PrefsManager;
import app.ui.listeners.PasscodeChangeClickListener;

import com.google.android.material.textfield.TextInputLayout;
import com.normerio.compassflashlightvault.R;

public class ChangePasscode extends PermissionActivity {
     /**
      * These public fields are filled in onCreate. The click listener is given the whole activity,
      * so it relies on them being bound before the button is pressed.
      */
     public EditText newPasscodeField;
     public EditText reenterPasscodeField;
     public Button changeButton;
     public TextInputLayout newPasscodeLayout;
     public TextInputLayout reenterPasscodeLayout;
     public PrefsManager preferences;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_passcode);

        newPasscodeField = findViewById(R.id.edtNewpasscode);
        reenterPasscodeField = findViewById(R.id.edtReenterNewpasscode);
        changeButton = findViewById(R.id.btnChangepasscode);
        newPasscodeLayout =  findViewById(R.id.til1);
        reenterPasscodeLayout =  findViewById(R.id.til2);
        preferences = PrefsManager.getInstance(this);

        changeButton.setOnClickListener(new PasscodeChangeClickListener(this));
        setupToolbar(findViewById(R.id.toolbar));
        setStyledTitle("Reset Passcode");
    }


    /**
     * onPause and onResume only call through to the superclass.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
