/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package com.google.android.gms.ads.internal.client;

/** Turns requests into the SDK's form. */
public class z3 {
    public static final z3 a = new z3();
}
