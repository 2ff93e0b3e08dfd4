/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package c.d.b.a.a.z.a;

import android.content.Context;

import c.d.b.a.a.y.c_2;

/** Completes initialization on the SDK's second executor. */
public class o2 extends n2 {
    public o2(r2 settings, Context context, c_2 listener) {
        super(settings, context, listener);
    }
}
