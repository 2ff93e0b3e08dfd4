/*
 * Click handler that forwards a press to PasscodeView.submitPasscode, the same submit path
 * PasscodeRunnable uses.
 */
package app.passcode;

import android.view.View;

import com.normerio.compassflashlightvault.passcodeview.PasscodeView;

public class PasscodeClickListener implements View.OnClickListener {
  public final PasscodeView passcodeView;

  public PasscodeClickListener(PasscodeView passcodeView) {
    this.passcodeView = passcodeView;
  }

  @Override
  public void onClick(View view) {
    PasscodeView.submitPasscode(passcodeView);
  }
}
