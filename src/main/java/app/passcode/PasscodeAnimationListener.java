/*
 * Chains the failure feedback for the passcode view. When the first animation ends, it hides the
 * status, resets the messages and then shakes the dot row. After the shake it shows the retry
 * text. On a wrong attempt with a listener set, it also consumes the input and shows a toast. If a
 * passcode is already stored on the view, it switches to the reset message and clears the dots.
 */
package app.passcode;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.Toast;

import com.normerio.compassflashlightvault.activities.NewPassCodeListener;
import com.normerio.compassflashlightvault.passcodeview.PasscodeView;

public class PasscodeAnimationListener extends AnimatorListenerAdapter {
  public final PasscodeView passcodeView;

  public PasscodeAnimationListener(PasscodeView passcodeView) {
    this.passcodeView = passcodeView;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    PasscodeView view = passcodeView;
    view.statusView.setVisibility(View.INVISIBLE);
    view.messageView.setText(view.initialMessage);
    PasscodeView.showText(view, view.enterMessage);
    // The shake starts only after the first animation has finished, so the two never overlap.
    Animator shakeAnimation = view.createShakeAnimation(view.dotContainer);
    shakeAnimation.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        PasscodeView target = passcodeView;
        PasscodeView.showText(target, target.retryMessage);
        if (passcodeView.wrongAttempt) {
          PasscodeView.Listener listener = passcodeView.listener;
          if (listener != null) {
            PasscodeView.consumeInput(passcodeView);
            // The cast requires the listener to be a NewPassCodeListener; any other implementation
            // throws ClassCastException.
            Toast.makeText(((NewPassCodeListener)listener).activity.getApplication(), "Wrong!!", Toast.LENGTH_SHORT).show();
          }
        }

        // A non-empty enteredPasscode means an earlier stage already stored a code, so the dots
        // are cleared for a fresh entry.
        if (passcodeView.enteredPasscode.length() > 0) {
          target.messageView.setText(target.resetMessage);
          passcodeView.dotContainer.removeAllViews();
        }
      }
    });
    shakeAnimation.start();
  }
}
