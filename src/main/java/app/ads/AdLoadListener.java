package app.ads;

import android.util.Log;

import c.d.b.a.a.k;

/**
 * Stores a loaded interstitial and marks it ready. A failure clears only the flag, and
 * interstitial keeps its previous value.
 */
public final class AdLoadListener extends c.d.b.a.a.a0.b_2 {

    @Override
    public void b(Object ad) {
        AdManager.interstitial = (c.d.b.a.a.a0.a_2) ad;
        AdManager.adLoaded = true;
    }

    @Override
    public void a(k adError) {
        // code for hanlde fail load
        Log.i("onAdFailedToLoad", adError.toString());
        AdManager.adLoaded = false;
    }
}
