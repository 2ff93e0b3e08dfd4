/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import c.d.b.a.a.a0.b_2;
import c.d.b.a.a.f;
import c.d.b.a.a.k;

/** Interstitial loads: each one fails. */
public class InterstitialAd {
    public static void load(Context context, String adUnitId, f request, b_2 callback) {
        callback.a(k.noFill());
    }
}
