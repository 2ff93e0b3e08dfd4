/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package com.google.android.gms.ads.internal.client;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Completes initialization on the SDK's second executor. */
public class o2 extends n2 {
    public o2(r2 settings, Context context, OnInitializationCompleteListener listener) {
        super(settings, context, listener);
    }
}
