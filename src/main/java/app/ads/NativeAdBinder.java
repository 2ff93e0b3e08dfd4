package app.ads;

import android.view.View;

import com.normerio.compassflashlightvault.admanager.googleads.TemplateView;

/**
 * Once a native ad loads, this makes the template visible and binds the ad, applying styles before
 * the ad.
 */
public final class NativeAdBinder implements c.d.b.a.a.c0.b_2.c_2 {

    public final TemplateView view;

    public NativeAdBinder(TemplateView view) {
        this.view = view;
    }

    @Override
    public void a(c.d.b.a.a.c0.b_2 nativeAd) {
        // code for  implement loaded native ad.
        AdStyles styles = new AdStyles();
        view.setVisibility(View.VISIBLE);
        view.setStyles(styles);
        view.setNativeAd(nativeAd);
    }
}
