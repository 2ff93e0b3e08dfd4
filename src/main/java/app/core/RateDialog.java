/*
 * Shows a rating prompt from ratedailog_layout and forwards taps on its two buttons to a
 * RateListener supplied by the caller.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.normerio.compassflashlightvault.R;

/**
 * The caller must assign listener before the dialog is shown, because onClick calls it without a
 * null check.
 */
public class RateDialog extends androidx.appcompat.app.AppCompatDialog implements View.OnClickListener {

    public Button positiveButton, negativeButton;
    public RateListener listener;

    public RateDialog(Context mContext) {
        // Theme id 0 makes AppCompatDialog use the dialog theme from the context.
        super(mContext, 0);
    }

    @Override
    public void onClick(View v) {

        // Tells the buttons apart by view id; only the two ids wired in onCreate reach a listener
        // method.
        switch (v.getId()) {

            case R.id.btnIswiftNegative:
                listener.onNegativeClick();

                break;

            case R.id.btnIswiftPositive:
                listener.onPositiveClick();

                break;

            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The transparent window background leaves the layout's own shape as the visible frame,
        // and clearing the two flags lets the dialog window take focus and the soft keyboard.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        setContentView(R.layout.ratedailog_layout);

        // the rating bar is display-only: swallow all touches
        this.findViewById(R.id.mRatingS).setClickable(false);
        this.findViewById(R.id.mRatingS).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        TextView title = findViewById(R.id.tvISwiftDailogTitle);
        positiveButton = findViewById(R.id.btnIswiftPositive);
        negativeButton = findViewById(R.id.btnIswiftNegative);

        // Both buttons use this dialog as their listener, so every tap routes through onClick.
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);


    }

    public interface RateListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
