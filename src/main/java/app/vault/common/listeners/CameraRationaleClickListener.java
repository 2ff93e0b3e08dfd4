/*
 * Handles the positive button of the camera rationale dialog shown on CompassActivity by closing
 * the dialog and asking for the camera permission again.
 */
package app.vault.common.listeners;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.normerio.compassflashlightvault.activities.CompassActivity;

/**
 * Positive button of the camera rationale dialog: asks for the camera permission again.
 */
public class CameraRationaleClickListener implements DialogInterface.OnClickListener {
    public final CompassActivity activity;

    public CameraRationaleClickListener(CompassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // ActivityCompat hands the user's answer to the activity's permission-result callback
        // under request code 1001.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1001);
    }
}
