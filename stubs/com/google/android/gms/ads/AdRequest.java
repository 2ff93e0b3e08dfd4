/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package com.google.android.gms.ads;

/** An ad request. */
public class AdRequest {
    public AdRequest(Builder builder) {
    }

    /** Builds a request. */
    public static class Builder {
    }
}
