/* Stand-in for the ads SDK (ads are a service that is not rebuilt here): no ad ever loads. */
package c.d.b.a.a.a0;

import android.app.Activity;

/** An interstitial ad. None is ever handed out, so show is never reached. */
public abstract class a_2 {
    public abstract void e(Activity activity);
}
