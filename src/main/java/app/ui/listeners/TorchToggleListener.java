/*
 * Torch button handler for the compass screen that branches on API level. On Marshmallow and later
 * it works with the activity's cameraManager and flashEnabled flag: if the torch is on, it turns
 * it off, shows the off icon and releases the wake lock. If the torch is off, it asks for CAMERA
 * permission when needed (request code 1001) or calls enableTorch. Older versions toggle through
 * the static CompassActivity.torchController, using its torchOn state and swapping the button
 * drawable.
 */
package app.ui.listeners;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.device.TorchController;
import com.normerio.compassflashlightvault.R;
import com.normerio.compassflashlightvault.activities.CompassActivity;

public class TorchToggleListener implements View.OnClickListener {

    public final CompassActivity activity;

    public TorchToggleListener(CompassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.M) {
            // Marshmallow and later toggle the torch through the camera manager
            try {
                // flashEnabled is the activity's record of the torch state; it is read here and
                // changed only after a switch goes through.
                if (activity.flashEnabled) {
                    if (sdk >= Build.VERSION_CODES.M) {
                        try {
                            activity.cameraManager.setTorchMode(activity.cameraId, false);
                            activity.torchButton.setImageResource(R.drawable.off);
                            // Null check because a wake lock may not be held; the field is then
                            // cleared so the same lock is not released again later.
                            if (activity.wakeLock != null) {
                                activity.wakeLock.release();
                            }
                            activity.wakeLock = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return; // the torch is still on, so the flag stays set
                        }
                    }

                    activity.flashEnabled = false;
                    return;
                }
                // Without camera permission, this press only starts the permission request; the
                // torch stays off and flashEnabled stays false.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1001);
                    return;
                }
                activity.enableTorch();
                // Set after enableTorch returns; if enableTorch throws, the outer catch logs the
                // error and the flag stays false.
                activity.flashEnabled = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // torchController is static on CompassActivity, so its torchOn state is shared and
            // does not belong to one screen instance.
            TorchController torch = CompassActivity.torchController;
            if (sdk >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1001);
                    return;
                }

                // The button icon is changed before turnOn or turnOff is called.
                if (!torch.torchOn) {
                    activity.torchButton.setImageDrawable(activity.getDrawable(R.drawable.on));
                    torch.turnOn();
                } else {
                    activity.torchButton.setImageDrawable(activity.getDrawable(R.drawable.off));
                    torch.turnOff();
                }
            } else if (!torch.torchOn) {
                // This branch uses ContextCompat.getDrawable, because Context.getDrawable(int)
                // needs API 21.
                activity.torchButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.on));
                torch.turnOn();
                return;
            } else {
                activity.torchButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.off));
                torch.turnOff();
            }
        }
    }
}
