/*
 * Shows a loaded native ad in the TemplateView it was built with: on load it makes the view
 * visible, applies a fresh empty AdStyles, then hands the ad to the template.
 */
package app.ads;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;

import com.normerio.compassflashlightvault.admanager.googleads.TemplateView;

public final class NativeAdBinder implements NativeAd.OnNativeAdLoadedListener {

    public final TemplateView view;

    public NativeAdBinder(TemplateView view) {
        this.view = view;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // code for  implement loaded native ad.
        AdStyles styles = new AdStyles();
        view.setVisibility(View.VISIBLE);
        view.setStyles(styles);
        view.setNativeAd(nativeAd);
    }
}
