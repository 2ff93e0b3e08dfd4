/*
 * A plain AppCompatTextView subclass for layouts; its two constructors only forward to the
 * superclass and add no styling of their own.
 */
package com.normerio.compassflashlightvault.customeview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView for layouts; the screens set its typeface.
 */
public class Righteous_Regular_TextView extends AppCompatTextView {

    public Righteous_Regular_TextView(Context context) {
        super(context);
    }

    public Righteous_Regular_TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
