/*
 * Long-press handler that empties the passcode view's dot container, removing every entered-digit
 * indicator at once.
 */
package app.passcode;

import android.view.View;

import com.normerio.compassflashlightvault.passcodeview.PasscodeView;

public class ClearAllListener implements View.OnLongClickListener {
  public final PasscodeView passcodeView;

  public ClearAllListener(PasscodeView passcodeView) {
    this.passcodeView = passcodeView;
  }

  @Override
  public boolean onLongClick(View view) {
    PasscodeView target = passcodeView;
    if (target.dotContainer.getChildCount() > 0) {
      target.dotContainer.removeAllViews();
    }
    // Returning true consumes the long press, so no click is also delivered for the same touch.
    return true;
  }
}
