/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package app.transport.frames;

import c.d.b.a.a.c0.b_2;

/** Wraps the app's native ad listener; no ad ever loads, so it is never called. */
public class v80 {
    public v80(b_2.c_2 listener) {
    }
}
