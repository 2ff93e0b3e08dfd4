/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.internal.ads.xu;

/** Reads the SDK flags. */
public class u {
    public static final u d = new u();
    public final Reader c = new Reader();

    public static class Reader {
        public Object a(xu flag) {
            return flag.value;
        }
    }
}
