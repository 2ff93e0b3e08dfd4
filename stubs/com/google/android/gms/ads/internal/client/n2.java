/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package com.google.android.gms.ads.internal.client;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Completes initialization off the calling thread. */
public class n2 implements Runnable {
    public final r2 settings;
    public final Context context;

    public n2(r2 settings, Context context, OnInitializationCompleteListener listener) {
        this.settings = settings;
        this.context = context;
    }

    @Override
    public void run() {
        settings.d(context);
    }
}
