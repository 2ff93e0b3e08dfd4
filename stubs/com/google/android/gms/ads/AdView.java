/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import c.d.b.a.a.c_2;
import c.d.b.a.a.f;
import c.d.b.a.a.k;

/** A banner slot. It stays hidden: every load tells the listener that it failed. */
public class AdView extends View {
    public c_2 listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void b(f request) {
        if (listener != null) {
            listener.c(k.noFill());
        }
    }

    public void destroy() {
        listener = null;
    }

    public void pause() {
    }

    public void resume() {
    }
}
