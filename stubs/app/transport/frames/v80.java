/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package app.transport.frames;

import c.d.b.a.a.c0.b_2;

/** Passes loaded native ads to the app's listener. */
public class v80 {
    public final b_2.c_2 listener;

    public v80(b_2.c_2 listener) {
        this.listener = listener;
    }
}
