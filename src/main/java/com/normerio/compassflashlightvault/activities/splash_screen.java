/*
 * Shows a fullscreen splash with no action bar and starts loading an interstitial ad.
 * SplashRedirectTask runs after 1500 ms. Meanwhile status files are loaded once if none are
 * cached, and the two title views get the Righteous typeface through a small view cache.
 */
package com.normerio.compassflashlightvault.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import android.view.WindowManager;
import androidx.appcompat.app.ActionBar;

import app.ads.AdLoadListener;
import app.ads.AdManager;
import app.core.PermissionActivity;
import app.font.FontManager;
import app.ui.listeners.SplashRedirectTask;
import app.status.saver.StatusStorage;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.normerio.compassflashlightvault.MyApplication;
import com.normerio.compassflashlightvault.R;
import com.normerio.compassflashlightvault.customeview.GTextView;
import com.normerio.compassflashlightvault.customeview.Righteous_Regular_TextView;

import java.util.HashMap;
import java.util.Objects;

public final class splash_screen extends PermissionActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        try {
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.hide();
                }
        } catch (Throwable e) {
            StackTraceElement[] stackTrace = e.getStackTrace();
        }
        // Fails at once if the application instance is null, before the instance is used to load
        // the ad.
        Objects.requireNonNull(MyApplication.getInstance());
        MyApplication application = MyApplication.instance;
        // The flag is reset before each load, so the load listener can report a fresh result.
        AdManager.adLoaded = false;
        InterstitialAd.load(application, "ca-app-pub-0000000000000000/0000000000", AdManager.adRequest, new AdLoadListener());


        Handler handle= new Handler();
        // The handler posts to the main thread; the redirect runs 1500 ms after onCreate.
        handle.postDelayed(new SplashRedirectTask( this), 1500);

        try {

            // Statuses are loaded only when the shared list is empty, so later splashes reuse the
            // earlier load. Failures are logged and ignored.
            if (StatusStorage.statusFiles.size() <= 0) {
                StatusStorage.initImageFolder();
                StatusStorage.loadStatuses();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

// FONT TYPEFACE ASSIGN
        // --- custom typeface ---
        Righteous_Regular_TextView gtv = (Righteous_Regular_TextView)getCachedView(R.id.gtv);
        gtv.setTypeface(FontManager.loadTypeface(this, "righteous_regular.ttf"));
        GTextView subtitleView = (GTextView)getCachedView(R.id.f2);
        subtitleView.setTypeface(FontManager.loadTypeface(this, "righteous_regular.ttf"));
    }




    /**
     * Looks each id up once and returns the cached view afterwards. A null lookup result is
     * stored, but it still reads as a miss, so that id is looked up again.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get((Integer)id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public HashMap viewCache;
}
