/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.nativead.NativeAd;

/** Wraps the app's native ad listener; no ad ever loads, so it is never called. */
public class v80 {
    public v80(NativeAd.OnNativeAdLoadedListener listener) {
    }
}
