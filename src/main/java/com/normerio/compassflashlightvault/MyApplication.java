/*
 * Application subclass that stores itself in a static field on creation, starts the ad manager,
 * sets a settings directory path and fetches the preferences manager. Its static helpers format
 * durations and show toasts. showToast relies on getInstance, which is null until onCreate has
 * run.
 */
package com.normerio.compassflashlightvault;

import android.app.Application;
import android.os.Environment;
import android.widget.Toast;

import app.ads.AdManager;
import app.device.PrefsManager;

public class MyApplication extends Application {
    public static MyApplication instance = null;
    public static boolean initialized = false;
    public static String settingsDir;
    public PrefsManager prefsManager;

    /**
     * Returns the instance set in onCreate, read under the class lock; it is null before the
     * application is created.
     */
    public static synchronized MyApplication getInstance() {
        MyApplication myApplication;
        synchronized (MyApplication.class) {
            myApplication = instance;
        }
        return myApplication;
    }



    // Formats a duration in milliseconds as "00:ss", "mm : ss" or "hh:mm:ss".
    public static String formatDuration(String millis) {
        if (millis == null) {
            return "";
        }
        // The string must parse as a whole number after trimming, or Long.parseLong throws
        // NumberFormatException. Integer division drops the leftover milliseconds, so "59999"
        // gives 59 seconds and "00:59".
        long seconds = (long) Math.floor(Long.parseLong(millis.trim()) / 1000L);
        if (seconds <= 59) {
            StringBuilder builder = new StringBuilder("00:");
            builder.append(twoDigits((int) seconds));
            return builder.toString();
        }
        long minutes = (long) Math.floor(seconds / 60L);
        // Under an hour the result uses spaced colons: 125000 ms gives 125 s and 2 min, so "02 :
        // 05".
        if (minutes <= 59) {
            StringBuilder sb = new StringBuilder();
            sb.append(twoDigits((int) minutes));
            sb.append(" : ");
            sb.append(twoDigits((int) (seconds % 60)));
            return sb.toString();
        }
        // From an hour on, 3725000 ms gives 3725 s and 62 min, so "01:02:05".
        StringBuilder sb = new StringBuilder();
        sb.append(twoDigits((int) (long) Math.floor(minutes / 60L)));
        sb.append(":");
        sb.append(twoDigits((int) (minutes % 60)));
        sb.append(":");
        sb.append(twoDigits((int) (seconds % 60)));
        return sb.toString();
    }

    /**
     * Pads values below 10 with a leading zero, so 5 gives "05" and 42 stays "42"; values of 100
     * or more keep all their digits.
     */
    public static String twoDigits(int value) {
        if (value < 10) {
            StringBuilder sb = new StringBuilder();
            sb.append("0");
            sb.append(value);
            return sb.toString();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(value);
        sb.append("");
        return sb.toString();
    }

    public static void showToast(Object obj) {
        StringBuilder builder = new StringBuilder("");
        builder.append(String.valueOf(obj));
        // Uses the application context, so it must run after onCreate. A
        // null object shows "null".
        Toast.makeText(getInstance(), builder.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        getApplicationContext();
        AdManager.initialize(this);
        settingsDir = Environment.getExternalStorageDirectory() + "/Android/data/.JimaAudioSettings";
        prefsManager = PrefsManager.getInstance(this);
    }
}
