/*
 * Dialog button handler that dismisses the dialog and finishes StoragePermissionActivity, leaving
 * the permission screen without going to settings.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.normerio.compassflashlightvault.activities.StoragePermissionActivity;

public class StoragePermissionCloseListener implements DialogInterface.OnClickListener {
    public final StoragePermissionActivity activity;

    public StoragePermissionCloseListener(StoragePermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.finish();
    }
}
