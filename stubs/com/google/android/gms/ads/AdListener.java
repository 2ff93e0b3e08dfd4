/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package com.google.android.gms.ads;

/** The banner listener. */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
