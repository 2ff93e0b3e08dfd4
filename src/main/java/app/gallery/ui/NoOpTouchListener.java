package app.gallery.ui;

import c.b.a.b_2;

/**
 * Stateless, so the single shared instance serves every caller.
 */
public final class NoOpTouchListener implements b_2.b_3 {
    public static final NoOpTouchListener instance;

    @Override
    public final void a() {
    }

    static {
        instance = new NoOpTouchListener();
    }
}
