package com.normerio.compassflashlightvault.passcodeview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.device.PrefsManager;
import app.passcode.ClearAllListener;
import app.passcode.ColorCircleView;
import app.passcode.DeleteDigitListener;
import app.passcode.PasscodeAnimationListener;
import app.passcode.PasscodeClickListener;
import app.passcode.PasscodeRunnable;
import app.passcode.PasscodeSubmitAnimationListener;

import com.normerio.compassflashlightvault.R;

/**
 * Passcode keypad. Each digit key adds a dot to dotContainer; OK (or a full row of dots) submits.
 * Mode 0 sets a passcode: it is asked for, then asked for again, and the listener gets it when
 * both match. Mode 1 (the default) checks the entry against the saved "Passcode" and
 * "FakePasscode".
 */
public class PasscodeView extends FrameLayout implements View.OnClickListener {

    /** Nothing is read through these types; NewPassCode's listener is cast to its own class. */
    public interface Listener {
    }

    public interface PasscodeListener extends Listener {
    }

    public static final int MAX_DIGITS = 8;
    public static final int MIN_DIGITS = 4;

    public View statusView;
    public TextView messageView;
    public LinearLayout dotContainer;

    public String initialMessage = "Enter passcode";
    public String repeatMessage = "Re-enter passcode";
    public String enterMessage = "Wrong passcode";
    public String retryMessage = "Wrong passcode, try again";
    public String resetMessage = "Passcodes do not match, enter a new passcode";
    public String confirmMessage = "Passcode accepted";
    public String shortMessage = "Use at least 4 digits";

    public boolean wrongAttempt;
    /** The first entry while a new passcode is being set. */
    public String enteredPasscode = "";
    /** 0 while the first entry is asked for, 1 while it is asked for again. */
    public int stage = 0;
    /** 0 sets a new passcode, 1 checks the entry. */
    public int mode = 1;
    public Listener listener;

    public PasscodeView(Context context) {
        this(context, null);
    }

    public PasscodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.passcode_view, this, true);
        statusView = findViewById(R.id.iv_status);
        messageView = findViewById(R.id.tv_input_tip);
        dotContainer = findViewById(R.id.dotContainer);
        messageView.setText(initialMessage);
        int[] keys = {R.id.number0, R.id.number1, R.id.number2, R.id.number3, R.id.number4,
                R.id.number5, R.id.number6, R.id.number7, R.id.number8, R.id.number9};
        for (int i = 0; i < keys.length; i++) {
            View key = findViewById(keys[i]);
            key.setTag(String.valueOf(i));
            key.setOnClickListener(this);
        }
        View delete = findViewById(R.id.key_delete);
        delete.setOnClickListener(new DeleteDigitListener(this));
        delete.setOnLongClickListener(new ClearAllListener(this));
        findViewById(R.id.key_ok).setOnClickListener(new PasscodeClickListener(this));
    }

    public int getPasscodeType() {
        return mode;
    }

    /** A digit key adds one dot holding its digit; the last free place submits by itself. */
    @Override
    public void onClick(View key) {
        if (dotContainer.getChildCount() >= MAX_DIGITS) {
            return;
        }
        ColorCircleView dot = new ColorCircleView(getContext());
        dot.setColor(ContextCompat.getColor(getContext(), R.color.lock_dot));
        dot.setTag(key.getTag());
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.leftMargin = params.rightMargin = size / 2;
        dotContainer.addView(dot, params);
        if (dotContainer.getChildCount() == MAX_DIGITS) {
            postDelayed(new PasscodeRunnable(this), 100);
        }
    }

    public static void showText(PasscodeView view, String text) {
        view.messageView.setText(text);
    }

    /** Returns the digits of the dots and removes the dots. */
    public static String consumeInput(PasscodeView view) {
        String digits = currentInput(view);
        view.dotContainer.removeAllViews();
        return digits;
    }

    /** Returns the digits of the dots. */
    public static String currentInput(PasscodeView view) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < view.dotContainer.getChildCount(); i++) {
            digits.append(view.dotContainer.getChildAt(i).getTag());
        }
        return digits.toString();
    }

    /**
     * A right entry runs the status animation that ends in PasscodeSubmitAnimationListener, a
     * wrong one the animation that ends in PasscodeAnimationListener (shake).
     */
    public static void submitPasscode(PasscodeView view) {
        String input = currentInput(view);
        view.wrongAttempt = false;
        boolean right;
        if (view.getPasscodeType() == 0) {
            if (view.stage == 0) {
                if (input.length() < MIN_DIGITS) {
                    showText(view, view.shortMessage);
                    return;
                }
                view.enteredPasscode = input;
                view.stage = 1;
                view.dotContainer.removeAllViews();
                showText(view, view.repeatMessage);
                return;
            }
            right = input.equals(view.enteredPasscode);
            if (!right) {
                view.stage = 0;
            }
        } else {
            SharedPreferences prefs = PrefsManager.getInstance(view.getContext()).prefs;
            right = input.equals(prefs.getString("Passcode", null))
                    || input.equals(prefs.getString("FakePasscode", null));
            view.wrongAttempt = !right;
        }
        ((ImageView) view.statusView).setImageResource(right ? R.drawable.passcode_ok : R.drawable.passcode_wrong);
        view.statusView.setVisibility(View.VISIBLE);
        Animator status = ObjectAnimator.ofFloat(view.statusView, "alpha", 0.0f, 1.0f).setDuration(300);
        status.addListener(right ? new PasscodeSubmitAnimationListener(view) : new PasscodeAnimationListener(view));
        status.start();
    }

    public Animator createShakeAnimation(View target) {
        return ObjectAnimator.ofFloat(target, "translationX",
                0.0f, 25.0f, -25.0f, 25.0f, -25.0f, 15.0f, -15.0f, 6.0f, -6.0f, 0.0f).setDuration(500);
    }
}
