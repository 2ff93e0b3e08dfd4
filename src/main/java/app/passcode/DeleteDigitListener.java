/*
 * Click handler that acts as backspace: each press removes the last dot from the passcode view's
 * dot container.
 */
package app.passcode;

import android.view.View;

import com.normerio.compassflashlightvault.passcodeview.PasscodeView;

public class DeleteDigitListener implements View.OnClickListener {
  public final PasscodeView passcodeView;

  public DeleteDigitListener(PasscodeView passcodeView) {
    this.passcodeView = passcodeView;
  }

  @Override
  public void onClick(View view) {
    PasscodeView target = passcodeView;
    int passcodeDigitViewCount = target.dotContainer.getChildCount();
    // The count check makes a press with no dots do nothing instead of calling removeViewAt(-1).
    if (passcodeDigitViewCount > 0) {
      target.dotContainer.removeViewAt(passcodeDigitViewCount - 1);
    }
  }
}
