package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import app.core.PermissionActivity;
import app.util.CryptoHelper;
import com.normerio.compassflashlightvault.activities.StoragePermissionActivity;

public class StoragePermissionSettingsListener implements DialogInterface.OnClickListener {
    public final StoragePermissionActivity activity;

    public StoragePermissionSettingsListener(StoragePermissionActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        int sdk = Build.VERSION.SDK_INT;
        PermissionActivity.grantRequested = 1;
        if (sdk >= 30) {
            // Android 11+: ask for all-files access, falling back to the generic settings screen
            try {
                PermissionActivity.grantRequested = 1;
                Intent it = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                it.addCategory("android.intent.category.DEFAULT");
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
            it = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse(CryptoHelper.newBuilder("package:").append(activity.getPackageName()).toString()));
            it.addCategory("android.intent.category.DEFAULT");
            activity.keepAlive = true;
            activity.startActivityForResult(it, 1112);
        }
        dialogInterface.dismiss();
    }
}
