/*
 * Holds shared ad state in static fields and starts the Mobile Ads SDK. initialize starts SDK
 * startup, sets a request configuration with a list of test device ids, and builds the single
 * AdRequest that loadBanner then sends for each banner. AdLoadListener and AdShowListener write
 * interstitial, AdLoadListener writes adLoaded, and AdShowListener reads both and casts listener
 * to a VaultSettingListener. initialize must run before loadBanner so that adRequest is set.
 */
package app.ads;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.internal.client.n2;
import com.google.android.gms.ads.internal.client.o2;
import com.google.android.gms.ads.internal.client.q2;
import com.google.android.gms.ads.internal.client.r2;
import com.google.android.gms.ads.internal.client.u;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.internal.ads.hw;
import com.google.android.gms.internal.ads.kf0;
import com.google.android.gms.internal.ads.vf0;
import com.google.android.gms.internal.ads.x50;
import com.google.android.gms.internal.ads.xu;

import java.util.ArrayList;
import java.util.List;

public class AdManager {

    /**
     * Must hold a VaultSettingListener by the time AdShowListener receives an ad, because that
     * class casts it.
     */
    public static AdInitCallback listener;
    public static InterstitialAd interstitial;
    public static AdRequest adRequest;

    public static AdView bannerView;
    /**
     * True once AdLoadListener's most recent callback was a success; AdShowListener shows an ad
     * only while this is true.
     */
    public static boolean adLoaded;


    public static void initialize(Context context) {
        // Initialize the Mobile Ads SDK.
        OnInitializationCompleteListener initListener = new OnInitializationCompleteListener() {
            // The completion callback is empty, so nothing here reacts when startup finishes.
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        };
        r2 settings = r2.b();
        // only the first caller starts the initialization, later callers are queued
        boolean startInit = false;
        synchronized (settings.a) {
            if (settings.c_4) {
                settings.b.add(initListener);
            } else if (!settings.d) {
                settings.c_4 = true;
                settings.b.add(initListener);
                startInit = true;
            } else {
                settings.a();
            }
        }
        // Only the call that set startInit runs this block, outside the first lock and under a
        // second one.
        if (startInit) {
            synchronized (settings.e) {
                try {
                    settings.e(context);
                    settings.f.C1(new q2(settings));
                    settings.f.w2(new x50());
                } catch (RemoteException e) {
                    // A remote failure is only logged; the steps below still run.
                    vf0.h("MobileAdsSettingManager initialization failed", e);
                }
                xu.c(context);
                // Two flag checks, each paired with the same xu.Y7 value, choose between the two
                // execute paths and running on the calling thread, as the log messages say; only
                // the last branch makes initialize wait until startup returns.
                if ((Boolean) hw.a.e() && (Boolean) u.d.c.a(xu.Y7)) {
                    vf0.b("Initializing on bg thread");
                    kf0.a.execute(new n2(settings, context, initListener));
                } else if ((Boolean) hw.b.e() && (Boolean) u.d.c.a(xu.Y7)) {
                    kf0.b.execute(new o2(settings, context, initListener));
                } else {
                    vf0.b("Initializing on calling thread");
                    settings.d(context);
                }
            }
        }
        // for test ads
        List<String> testDeviceIds = new ArrayList<String>();
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        testDeviceIds.add("C6B2E6E3BB9AC9F3426E3CBBF09C0895");

        testDeviceIds.add("49E4790805CC08775DD3D0C8E11EAFE7");
        testDeviceIds.add("019C0A3369BAAEADCD8E8F375E1965CF");
        testDeviceIds.add("4403682D1FE6B2ED9E4C33E41411CC00");
        testDeviceIds.add("CC310DA268A309AC007B3AB5FF2F1C10");


        // The ids are copied into a fresh list before being handed to the configuration.
        List<String> testDeviceIdList = new ArrayList<>();
        testDeviceIdList.clear();
        testDeviceIdList.addAll(testDeviceIds);
        RequestConfiguration requestConfiguration = new RequestConfiguration(-1, -1, "G", testDeviceIdList);
        r2 requestSettings = r2.b();
        synchronized (requestSettings.e) {
            // The configuration is stored on every call, including calls that did not start
            // initialization.
            requestSettings.g = requestConfiguration;
        }

        AdRequest.Builder builder = new AdRequest.Builder();
        // Built once per initialize call from a builder with no options set, then reused by every
        // later banner load.
        adRequest = new AdRequest(builder);
    }


    /**
     * Replaces bannerView with the given view, attaches a listener that only logs failures and
     * makes the view visible on load, then loads the shared adRequest into it.
     */
    public static void loadBanner(final AdView view) {
        bannerView = view;
        view.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                // Code to be executed when an ad request fails.
                Log.i("banner_ad", "failed : " + errorCode);
            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {

            }
        });
        bannerView.loadAd(adRequest);
    }


    /**
     * Empty type that serves only as the declared type of listener.
     */
    public interface AdInitCallback {

    }
}
