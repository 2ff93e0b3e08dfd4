/*
 * Interstitial load callback that stores the new ad in AdManager and shows it right away over the
 * VaultSettingActivity reached through AdManager.listener. The ad is shown only if
 * AdManager.adLoaded is already true, and that flag is set by AdLoadListener, not here. Load
 * failures are ignored.
 */
package app.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import app.ui.listeners.VaultSettingListener;

import com.normerio.compassflashlightvault.activities.VaultSettingActivity;

public final class AdShowListener extends InterstitialAdLoadCallback {


    @Override
    public void onAdLoaded(InterstitialAd ad) {
        AdManager.interstitial = ad;
        // AdManager.listener must be a VaultSettingListener, or this cast throws before anything
        // is shown.
        VaultSettingListener callback = (VaultSettingListener) AdManager.listener;
        VaultSettingActivity activity = callback.activity;
        InterstitialAd interstitial = AdManager.interstitial;
        if (interstitial != null && AdManager.adLoaded) {
            interstitial.show(activity);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
    }

}
