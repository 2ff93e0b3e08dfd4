/*
 * Shared, stateless tap listener whose onTap does nothing. Its single instance is created at class
 * load and reused by every caller.
 */
package app.gallery.ui;

import pinchzoom.PinchZoomTouchListener;

public final class NoOpTouchListener implements PinchZoomTouchListener.OnTapListener {
    public static final NoOpTouchListener instance;

    @Override
    public final void onTap() {
    }

    static {
        instance = new NoOpTouchListener();
    }
}
