package app.ads;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import c.d.b.a.a.f;
import c.d.b.a.a.k;
import c.d.b.a.a.p;
import c.d.b.a.a.z.a.n2;
import c.d.b.a.a.z.a.o2;
import c.d.b.a.a.z.a.q2;
import c.d.b.a.a.z.a.r2;
import c.d.b.a.a.z.a.u;
import app.transport.frames.hw;
import app.transport.frames.kf0;
import app.transport.frames.vf0;
import app.transport.frames.x50;
import app.transport.frames.xu;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps ad state in static fields so the load and show listeners in this package can reach the
 * interstitial and the shared request.
 */
public class AdManager {

    public static AdInitCallback listener;
    public static c.d.b.a.a.a0.a_2 interstitial;
    public static f adRequest;

    public static AdView bannerView;
    public static boolean adLoaded;


    /**
     * Starts the ads SDK, sets the request configuration with test device ids and builds the
     * shared request. It must run before loadBanner, which reads adRequest.
     */
    public static void initialize(Context context) {
        // Initialize the Mobile Ads SDK.
        c.d.b.a.a.y.c_2 initListener = new c.d.b.a.a.y.c_2() {
            @Override
            public void a(c.d.b.a.a.y.b_2 status) {
            }
        };
        r2 settings = r2.b();
        // only the first caller starts the initialization, later callers are queued
        boolean startInit = false;
        // Three cases under this lock: if a start is in progress, the listener is queued. If there
        // was no start and nothing is done yet, this call claims the start. Otherwise nothing is
        // started here.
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
        if (startInit) {
            // A remote failure is only logged, and the thread choice below still runs.
            synchronized (settings.e) {
                try {
                    settings.e(context);
                    settings.f.C1(new q2(settings));
                    settings.f.w2(new x50());
                } catch (RemoteException e) {
                    vf0.h("MobileAdsSettingManager initialization failed", e);
                }
                xu.c(context);
                // The background path needs both flags to be true. Otherwise the setup runs on the
                // calling thread.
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
        testDeviceIds.add("C6408C64522D0B6F917D9BE0977759A0");

        testDeviceIds.add("49C0FF81DB9F30829086B904F0EF3E93");
        testDeviceIds.add("0120481EFCAC6A858829B180365CFC1F");
        testDeviceIds.add("444582A36B52F378953FC68B6C090073");
        testDeviceIds.add("CCF44CB5E49CE52C3263F6E6A4B60331");


        // The ids are copied into a fresh list, so the configuration does not share testDeviceIds.
        List<String> testDeviceIdList = new ArrayList<>();
        testDeviceIdList.clear();
        testDeviceIdList.addAll(testDeviceIds);
        p requestConfiguration = new p(-1, -1, "G", testDeviceIdList);
        r2 requestSettings = r2.b();
        // Stored under the same lock as the initialization steps, so the two do not interleave.
        synchronized (requestSettings.e) {
            requestSettings.g = requestConfiguration;
        }

        f.a_2 builder = new f.a_2();
        // One empty request is reused for every banner load. It stays null until initialize has
        // run.
        adRequest = new f(builder);
    }


    /**
     * The banner becomes visible only once an ad loads. On failure the error is logged and the
     * view is left as it was. bannerView keeps the last view passed in.
     */
    public static void loadBanner(final AdView view) {
        bannerView = view;
        view.setAdListener(new c.d.b.a.a.c_2() {
            @Override
            public void Q() {

            }

            @Override
            public void b() {

            }

            @Override
            public void c(k errorCode) {
                // Code to be executed when an ad request fails.
                Log.i("banner_ad", "failed : " + errorCode);
            }

            @Override
            public void d() {

            }

            @Override
            public void e() {
                // Code to be executed when an ad finishes loading.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void f() {

            }
        });
        // The listener is attached before the load starts, so no outcome is missed.
        bannerView.b(adRequest);
    }


    public interface AdInitCallback {

    }
}
