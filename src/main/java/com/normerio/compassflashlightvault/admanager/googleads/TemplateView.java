package com.normerio.compassflashlightvault.admanager.googleads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.ads.AdStyles;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * The slot a native ad is shown in. It stays hidden until an ad is bound; NativeAdBinder makes it
 * visible and hands it the styles and the ad.
 */
public class TemplateView extends FrameLayout {

    public AdStyles styles;
    public NativeAd nativeAd;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void setStyles(AdStyles styles) {
        this.styles = styles;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
