/*
 * Runnable that moves from the splash screen to CompassActivity and then closes the splash screen.
 */
package app.ui.listeners;

import android.content.Intent;

import com.normerio.compassflashlightvault.activities.CompassActivity;
import com.normerio.compassflashlightvault.activities.splash_screen;

public final class SplashRedirectTask implements Runnable {
    public final splash_screen activity;

    public SplashRedirectTask(splash_screen activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, CompassActivity.class));
        // If finish throws, finishAffinity is called instead, which finishes this activity and
        // those below it in the task that share its affinity.
        try {
            activity.finish();
        } catch (Throwable e) {
            activity.finishAffinity();
        }
    }
}
