/*
 * Handles the rating dialog in vault settings. The positive choice resets the rate counter and
 * opens the app's store listing; the negative one only closes the dialog.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;

import app.core.RateDialog;
import app.util.CryptoHelper;
import com.normerio.compassflashlightvault.activities.VaultSettingActivity;

public class RateAppListener implements RateDialog.RateListener {

    public final VaultSettingActivity activity;

    public RateAppListener(VaultSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        // _rate_counter is zeroed before leaving the app, so the counter starts over however the
        // store launch goes.
        activity.appRater.prefs.edit().putInt ("_rate_counter", 0).apply();
        // open the store app, falling back to the store web page
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (Exception e) {
            // Reached when starting the market: intent throws, for example
            // ActivityNotFoundException when nothing handles that scheme.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CryptoHelper.newBuilder("http://play.google.com/store/apps/details?id=")
                    .append(activity.getPackageName()).toString())));
        }
        activity.rateDialog.dismiss();
    }

    @Override
    public void onNegativeClick() {
        activity.rateDialog.dismiss();
    }
}
