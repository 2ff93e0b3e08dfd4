/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package com.google.android.gms.ads.internal.client;

import android.content.Context;

import com.google.android.gms.internal.ads.x50;

/** Makes a native ad loader builder. */
public class l {
    public l(r factory, Context context, String adUnitId, x50 adapterCreator) {
    }

    public Object d(Context context, boolean remote) {
        return new k0();
    }
}
