/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package c.d.b.a.a.z.a;

import android.content.Context;

import c.d.b.a.a.y.c_2;

/** Completes initialization off the calling thread. */
public class n2 implements Runnable {
    public final r2 settings;
    public final Context context;

    public n2(r2 settings, Context context, c_2 listener) {
        this.settings = settings;
        this.context = context;
    }

    @Override
    public void run() {
        settings.d(context);
    }
}
