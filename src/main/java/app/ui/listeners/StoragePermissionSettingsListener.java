/*
 * Dialog button handler that sends the user to the system screen where this app's storage access
 * is granted, with the screen chosen by API level. On API 30 and above it opens the
 * all-files-access page for this package with request code 2296, and falls back to the general
 * all-files-access screen if that launch throws. Below 30 it opens app-details settings with
 * request code 1112 and sets keepAlive. PermissionActivity.grantRequested is set to 1 on every
 * path, and the dialog is dismissed last.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import android.provider.Settings;
import app.core.PermissionActivity;
import app.util.CryptoHelper;
import com.normerio.compassflashlightvault.activities.StoragePermissionActivity;

public class StoragePermissionSettingsListener implements DialogInterface.OnClickListener {
    public final StoragePermissionActivity activity;

    public StoragePermissionSettingsListener(StoragePermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        int sdk = Build.VERSION.SDK_INT;
        PermissionActivity.grantRequested = 1;
        if (sdk >= 30) {
            // Android 11+: ask for all-files access, falling back to the generic settings screen
            try {
                PermissionActivity.grantRequested = 1;
                Intent it = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                it.addCategory(Intent.CATEGORY_DEFAULT);
                // The URI is "package:" plus the application's package name, which targets this
                // app's own entry.
                it.setData(Uri.parse(String.format("package:%s", activity.getApplicationContext().getPackageName())));
                activity.startActivityForResult(it, 2296);
            } catch (Throwable ex) {
                PermissionActivity.grantRequested = 1;
                Intent it = new Intent();
                it.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
                activity.startActivityForResult(it, 2296);
            }
        } else {
            Intent it;
            it = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(CryptoHelper.newBuilder("package:").append(activity.getPackageName()).toString()));
            it.addCategory(Intent.CATEGORY_DEFAULT);
            // keepAlive is set only on this path below API 30, not on the all-files-access paths.
            activity.keepAlive = true;
            activity.startActivityForResult(it, 1112);
        }
        dialogInterface.dismiss();
    }
}
