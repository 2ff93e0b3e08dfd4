/*
 * Dialog button handler that sends the user to this app's system app-details settings page,
 * setting PermissionActivity.grantRequested and the activity's keepAlive flag first.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import android.provider.Settings;
import app.util.CryptoHelper;
import com.normerio.compassflashlightvault.activities.CompassActivity;
import app.core.PermissionActivity;

public class CompassSettingsListener implements DialogInterface.OnClickListener {
    public final CompassActivity activity;

    public CompassSettingsListener(CompassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // grantRequested is a static field, so the value of 1 is seen through the class as a
        // whole, not just this screen.
        PermissionActivity.grantRequested = 1;
        Intent it = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(CryptoHelper.newBuilder("package:").append(activity.getPackageName()).toString()));
        it.addCategory(Intent.CATEGORY_DEFAULT);
        activity.keepAlive = true;
        // Uses request code 1112, the same code the change-dir settings listener uses for the same
        // settings page.
        activity.startActivityForResult(it, 1112);
        dialogInterface.dismiss();
    }
}
