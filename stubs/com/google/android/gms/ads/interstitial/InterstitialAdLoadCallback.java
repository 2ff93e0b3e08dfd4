/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/** The interstitial load callback. */
public abstract class InterstitialAdLoadCallback {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded(InterstitialAd ad) {
    }
}
