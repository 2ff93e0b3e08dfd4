/*
 * Robolectric test of app start: it resolves the launcher intent, checks that it names
 * splash_screen, runs that activity, advances the main looper and checks that CompassActivity is
 * started next. It then builds the compass screen and prints every visible text, including those
 * of a showing dialog, so the first screen's content appears in the test output without being
 * asserted.
 */
package com.normerio.compassflashlightvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.normerio.compassflashlightvault.activities.CompassActivity;
import com.normerio.compassflashlightvault.activities.splash_screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/** The start: the launcher's splash screen leads to the compass. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherSplashLeadsToCompass() throws Exception {
        // As on a device, there is a primary external volume (Environment.isExternalStorageManager reads it).
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        // Registers MediaProvider under the "media" authority, so MediaStore queries made during
        // start have a provider to reach.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(splash_screen.class.getName(), launch.getComponent().getClassName());
        // The class is loaded from the launch intent's component, so the test runs whatever the
        // manifest names as launcher, with that same intent.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Advances the paused main looper by 1500 ms, so delayed work posted by the splash up to
        // that time runs; the next assertion needs the splash to have started its next activity by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CompassActivity.class.getName(), next.getComponent().getClassName());
        Activity compass = Robolectric.buildActivity(CompassActivity.class, next).setup().get();
        StringBuilder texts = new StringBuilder();
        collectTexts(compass.getWindow().getDecorView(), texts);
        // getLatestDialog may return a dialog shown earlier; only one still showing adds its
        // texts, after a "Dialog:" marker.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.append("\nDialog:");
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("Screen: " + compass.getClass().getSimpleName() + "\nTexts:" + texts);
    }

    static void collectTexts(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so texts under a
        // hidden parent are never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are added, each on its own indented line; TextView subclasses such
        // as Button and EditText are included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
