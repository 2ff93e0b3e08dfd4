package com.normerio.compassflashlightvault.activities;

import com.normerio.compassflashlightvault.passcodeview.PasscodeView;

/**
 * The listener NewPassCode hands to its PasscodeView; the passcode listeners reach the screen
 * and the view through it.
 */
public class NewPassCodeListener implements PasscodeView.PasscodeListener {
    public final NewPassCode activity;
    public final PasscodeView passcodeView;

    public NewPassCodeListener(NewPassCode activity, PasscodeView passcodeView) {
        this.activity = activity;
        this.passcodeView = passcodeView;
    }
}
