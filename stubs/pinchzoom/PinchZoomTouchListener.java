/* Stand-in for a third-party pinch-zoom touch listener that no registry serves; see the class comment. */
package pinchzoom;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * STAND-IN (not app code) for a third-party pinch-zoom touch listener: set it as a view's
 * OnTouchListener. Two fingers zoom the touched view (1x to 5x, about the fingers' centre), one
 * finger pans it while zoomed, and a single tap calls the callback.
 */
public class PinchZoomTouchListener implements View.OnTouchListener {

    /** Callback for a single tap. */
    public interface OnTapListener {
        void onTap();
    }

    private final OnTapListener callback;
    private final GestureDetector tapDetector;
    private final ScaleGestureDetector scaleDetector;
    private View view;

    public PinchZoomTouchListener(Context context, OnTapListener callback) {
        this.callback = callback;
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (PinchZoomTouchListener.this.callback != null) PinchZoomTouchListener.this.callback.onTap();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (view.getScaleX() <= 1f) return false;
                view.setTranslationX(view.getTranslationX() - dx);
                view.setTranslationY(view.getTranslationY() - dy);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(5f, view.getScaleX() * detector.getScaleFactor()));
                view.setPivotX(detector.getFocusX());
                view.setPivotY(detector.getFocusY());
                view.setScaleX(scale);
                view.setScaleY(scale);
                if (scale == 1f) {
                    view.setTranslationX(0f);
                    view.setTranslationY(0f);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view = v;
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) tapDetector.onTouchEvent(event);
        // while zoomed the parent (e.g. a ViewPager) must not take the drag for a swipe
        if (v.getParent() != null) v.getParent().requestDisallowInterceptTouchEvent(v.getScaleX() > 1f);
        return true;
    }
}
