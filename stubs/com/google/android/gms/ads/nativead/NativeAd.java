/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package com.google.android.gms.ads.nativead;

/** A native ad. None is ever loaded. */
public abstract class NativeAd {
    /** Told when a native ad loads. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
