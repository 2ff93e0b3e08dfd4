package app.ads;

import c.d.b.a.a.k;
import app.ui.listeners.VaultSettingListener;

import com.normerio.compassflashlightvault.activities.VaultSettingActivity;

/**
 * Shows the interstitial as soon as it arrives. AdManager.listener must be a VaultSettingListener,
 * or the cast throws.
 */
public final class AdShowListener extends c.d.b.a.a.a0.b_2 {


    @Override
    public void b(Object ad) {
        AdManager.interstitial = (c.d.b.a.a.a0.a_2) ad;
        VaultSettingListener callback = (VaultSettingListener) AdManager.listener;
        VaultSettingActivity activity = callback.activity;
        c.d.b.a.a.a0.a_2 interstitial = AdManager.interstitial;
        // This class never sets adLoaded, so showing depends on AdLoadListener having succeeded.
        if (interstitial != null && AdManager.adLoaded) {
            interstitial.e(activity);
        }
    }

    @Override
    public void a(k adError) {
    }

}
