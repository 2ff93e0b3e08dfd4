/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package com.google.android.gms.internal.ads;

/** A switch of the SDK: off. */
public class hw {
    public static final hw a = new hw();
    public static final hw b = new hw();

    public Object e() {
        return Boolean.FALSE;
    }
}
