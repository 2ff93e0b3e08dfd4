/*
 * After the submit animation ends, hides the status, shows the confirm message and, if a listener
 * is set, takes the entered code and acts on the passcode type. Type 0 saves the code as the
 * passcode, sets the tooltip flag, checks that it is all digits, stores it on the view and moves
 * to stage 1. Type 1 compares the code with the saved passcode and fake passcode to set
 * MyApplication.initialized. Both types then launch the next screen; any other type returns
 * without doing so.
 */
package app.passcode;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.SharedPreferences;
import android.view.View;

import com.normerio.compassflashlightvault.MyApplication;
import com.normerio.compassflashlightvault.activities.NewPassCode;
import com.normerio.compassflashlightvault.activities.NewPassCodeListener;
import com.normerio.compassflashlightvault.passcodeview.PasscodeView;

public class PasscodeSubmitAnimationListener extends AnimatorListenerAdapter {
  public final PasscodeView passcodeView;

  public PasscodeSubmitAnimationListener(PasscodeView passcodeView) {
    this.passcodeView = passcodeView;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    passcodeView.statusView.setVisibility(View.INVISIBLE);
    PasscodeView.showText(passcodeView, passcodeView.confirmMessage);
    PasscodeView.Listener listener = passcodeView.listener;
    if (listener != null) {
      String passcode = PasscodeView.consumeInput(passcodeView);
      NewPassCodeListener passCodeListener = (NewPassCodeListener) listener;
      int passcodeType = passCodeListener.passcodeView.getPasscodeType();
      if (passcodeType == 0) {
        // Each editor is applied on its own; apply writes to disk in the background, but both
        // values are visible in memory right away.
        SharedPreferences.Editor editor = passCodeListener.activity.prefsManager.prefs.edit();
        editor.putBoolean("dialog_tooltip", true);
        editor.apply();
        SharedPreferences.Editor passcodeEditor = passCodeListener.activity.prefsManager.prefs.edit();
        passcodeEditor.putString("Passcode", passcode);
        passcodeEditor.apply();
        PasscodeView view = passCodeListener.passcodeView;
        // Only decimal digits are accepted as a passcode
        for (int i = 0; i < passcode.length(); i++) {
          char digit = passcode.charAt(i);
          if (digit < '0' || digit > '9') {
            throw new RuntimeException("must be number digit");
          }
        }
        view.enteredPasscode = passcode;
        // view and passCodeListener.passcodeView are the same object, so the next line sets the
        // same field again.
        view.stage = 1;
        passCodeListener.passcodeView.stage = 1;
      } else {
        if (passCodeListener.passcodeView.getPasscodeType() != 1) {
          return;
        }
        // The real passcode is checked first, so it wins if both saved values are equal. A code
        // matching neither leaves initialized unchanged, and the next screen is still launched.
        if (passcode.equals(passCodeListener.activity.prefsManager.prefs.getString("Passcode", null))) {
          MyApplication.initialized = false;
        } else if (passcode.equals(passCodeListener.activity.prefsManager.prefs.getString("FakePasscode", null))) {
          MyApplication.initialized = true;
        }
      }
      NewPassCode.launchNextScreen(passCodeListener.activity);
    }
  }
}
