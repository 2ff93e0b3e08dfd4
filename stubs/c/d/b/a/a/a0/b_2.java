/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package c.d.b.a.a.a0;

import c.d.b.a.a.k;

/** The interstitial load callback: a is failure, b is a loaded ad. */
public abstract class b_2 {
    public void a(k error) {
    }

    public void b(Object ad) {
    }
}
