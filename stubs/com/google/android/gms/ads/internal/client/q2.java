/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package com.google.android.gms.ads.internal.client;

/** The client's initialization listener for the settings. */
public class q2 {
    public final r2 settings;

    public q2(r2 settings) {
        this.settings = settings;
    }
}
