/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package com.google.android.gms.ads.internal.client;

/** Holds the client factory. */
public class t {
    public static final t f = new t();
    public final r b = new r();
}
