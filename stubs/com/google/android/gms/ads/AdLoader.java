/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.client.z2;
import com.google.android.gms.ads.internal.client.z3;

/** The native ad loader. A load finds no ad, and its listener is never called. */
public class AdLoader {
    public AdLoader(Context context, z2 loader, z3 converter) {
    }

    public void loadAd(AdRequest request) {
    }
}
