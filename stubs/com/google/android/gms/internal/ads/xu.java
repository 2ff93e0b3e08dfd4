/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package com.google.android.gms.internal.ads;

import android.content.Context;

/** An SDK flag. */
public class xu {
    public static final xu Y7 = new xu(Boolean.FALSE);

    public final Object value;

    public xu(Object value) {
        this.value = value;
    }

    public static void c(Context context) {
    }
}
