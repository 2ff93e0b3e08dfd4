package com.normerio.compassflashlightvault.customeview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView for layouts; the screens set its typeface.
 */
public class GTextView extends AppCompatTextView {

    public GTextView(Context context) {
        super(context);
    }

    public GTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
