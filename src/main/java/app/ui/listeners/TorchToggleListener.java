package app.ui.listeners;

import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.device.TorchController;
import com.normerio.compassflashlightvault.R;
import com.normerio.compassflashlightvault.activities.CompassActivity;

import java.util.Objects;

public class TorchToggleListener implements View.OnClickListener {

    public final CompassActivity activity;

    public TorchToggleListener(CompassActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(View view) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.M) {
            // Marshmallow and later toggle the torch through the camera manager
            try {
                if (activity.flashEnabled) {
                    CompassActivity activity_ = activity;
                    Objects.requireNonNull(activity_);
                    if (sdk >= Build.VERSION_CODES.M) {
                        try {
                            activity_.cameraManager.setTorchMode(activity_.cameraId, false);
                            activity_.torchButton.setImageResource(R.drawable.off);
                            if (activity_.wakeLock != null) {
                                activity_.wakeLock.release();
                            }
                            activity_.wakeLock = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return; // the torch is still on, so the flag stays set
                        }
                    }

                    activity.flashEnabled = false;
                    return;
                }
                if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != 0) {
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 1001);
                    return;
                }
                activity.enableTorch();
                activity.flashEnabled = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CompassActivity activity_ = this.activity;
            TorchController torch = CompassActivity.torchController;
            Objects.requireNonNull(activity_);
            if (sdk >= 23) {
                if (ContextCompat.checkSelfPermission(activity_, "android.permission.CAMERA") != 0) {
                    ActivityCompat.requestPermissions(activity_, new String[]{"android.permission.CAMERA"}, 1001);
                    return;
                }

                if (!torch.torchOn) {
                    activity_.torchButton.setImageDrawable(activity_.getDrawable(R.drawable.on));
                    torch.turnOn();
                } else {
                    activity_.torchButton.setImageDrawable(activity_.getDrawable(R.drawable.off));
                    torch.turnOff();
                }
            } else if (!torch.torchOn) {
                activity_.torchButton.setImageDrawable(ContextCompat.getDrawable(activity_, R.drawable.on));
                torch.turnOn();
                return;
            } else {
                activity_.torchButton.setImageDrawable(ContextCompat.getDrawable(activity_, R.drawable.off));
                torch.turnOff();
            }
        }
    }
}
