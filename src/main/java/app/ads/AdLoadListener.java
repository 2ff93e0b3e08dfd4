/*
 * Records the result of an interstitial load in AdManager's static state: a success stores the ad
 * and sets adLoaded, which AdShowListener checks before showing, and a failure logs the error and
 * clears that flag.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdLoadListener extends InterstitialAdLoadCallback {

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        AdManager.interstitial = ad;
        AdManager.adLoaded = true;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // code for hanlde fail load
        Log.i("onAdFailedToLoad", adError.toString());
        AdManager.adLoaded = false;
    }
}
