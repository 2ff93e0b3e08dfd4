/*
 * Runnable form of the submit action, for code that schedules PasscodeView.submitPasscode instead
 * of calling it directly.
 */
package app.passcode;

import com.normerio.compassflashlightvault.passcodeview.PasscodeView;

public class PasscodeRunnable implements Runnable {
  public final PasscodeView passcodeView;

  public PasscodeRunnable(PasscodeView passcodeView) {
    this.passcodeView = passcodeView;
  }

  @Override
  public void run() {
    PasscodeView.submitPasscode(passcodeView);
  }
}
