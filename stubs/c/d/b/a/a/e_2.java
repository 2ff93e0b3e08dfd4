/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package c.d.b.a.a;

import android.content.Context;

import c.d.b.a.a.z.a.z2;
import c.d.b.a.a.z.a.z3;

/** The native ad loader. A load finds no ad, and its listener is never called. */
public class e_2 {
    public e_2(Context context, z2 loader, z3 converter) {
    }

    public void a(f request) {
    }
}
