/*
 * A progress bar turned on its side so that it fills upward and can be dragged vertically.
 * Measuring and sizing swap width and height before handing them to the horizontal base class, and
 * drawing rotates the canvas to match. onSizeChanged stores the last sizes it received so that
 * setProgress can pass them back through after each progress change. Touch moves set the progress
 * from how high the finger is in the view.
 */
package com.normerio.compassflashlightvault.VideoPlayer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;

public class VaultVerticalProgressBar extends ProgressBar {
    public int oldHeight;
    public int width;
    public int height;
    public int oldWidth;

    public VaultVerticalProgressBar(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    // Draws the horizontal bar rotated so that it fills from bottom to top.
    public void onDraw(Canvas pCanvas) {
        pCanvas.rotate(-90);
        // After the -90 degree rotation the drawing lies outside the view, and shifting by the
        // view height moves it back inside the bounds.
        pCanvas.translate(-getHeight(), 0);
        super.onDraw(pCanvas);
    }

    public synchronized void setProgress(int pProgress) {
        if (pProgress >= 0) {
            super.setProgress(pProgress);
        } else {
            super.setProgress(0);
        }
        // Passes the stored size back through onSizeChanged after every progress change, so the
        // base class is resized with the swapped dimensions again.
        onSizeChanged(this.width, this.height, this.oldWidth, this.oldHeight);
    }

    // Width and height are swapped because the bar is drawn rotated.
    public synchronized void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
        super.onMeasure(pHeightMeasureSpec, pWidthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    public void onSizeChanged(int pWidth, int pHeight, int pOldWidth, int pOldHeight) {
        // The base class gets height as width and width as height, matching the rotated canvas.
        // The unswapped values are kept for setProgress to pass back later.
        super.onSizeChanged(pHeight, pWidth, pOldHeight, pOldWidth);
        this.width = pWidth;
        this.height = pHeight;
        this.oldWidth = pOldWidth;
        this.oldHeight = pOldHeight;
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setSelected(true);
                setPressed(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // The top of the view gives max and the bottom gives 0. With max 100 and height
                // 200, a touch at y 50 sets 100 - 25 = 75. A touch below the view gives a negative
                // value, which setProgress raises to 0.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            case MotionEvent.ACTION_UP:
                setSelected(false);
                setPressed(false);
                break;
            default:
                break;
        }
        return true;
    }
}
