/*
 * Dialog button handler that opens the system app-details settings page for this package, after
 * setting flags on the ChangeDirActivity that started it.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import android.provider.Settings;
import app.util.CryptoHelper;
import com.normerio.compassflashlightvault.activities.ChangeDirActivity;

public class ChangeDirSettingsListener implements DialogInterface.OnClickListener {
    public final ChangeDirActivity activity;

    public ChangeDirSettingsListener(ChangeDirActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Set to 1 before the settings screen is launched, so the value is already in place when
        // the activity regains focus.
        activity.returnedFromSettings = 1;
        // The data URI is "package:" followed by the package name, which points the details screen
        // at this app.
        Intent it = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(CryptoHelper.newBuilder("package:").append(activity.getPackageName()).toString()));
        it.addCategory(Intent.CATEGORY_DEFAULT);
        activity.keepAlive = true;
        // Request code 1112; keepAlive is set to true just before this launch.
        activity.startActivityForResult(it, 1112);
        dialogInterface.dismiss();
    }
}
