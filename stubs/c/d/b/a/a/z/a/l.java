/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package c.d.b.a.a.z.a;

import android.content.Context;

import app.transport.frames.x50;

/** Makes a native ad loader builder. */
public class l {
    public l(r factory, Context context, String adUnitId, x50 adapterCreator) {
    }

    public Object d(Context context, boolean remote) {
        return new k0();
    }
}
