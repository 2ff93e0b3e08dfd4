/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package com.google.android.gms.ads.internal.client;

/** A native ad loader. */
public class z2 {
    public z2(a3 builder) {
    }
}
