package app.ui.listeners;

import android.os.Build;
import android.view.View;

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
                        }
                    }

                    activity.flashEnabled = false;
                    return;
                }
                activity.startTorch();
                activity.flashEnabled = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CompassActivity activity_ = this.activity;
            TorchController torch = CompassActivity.torchController;
            Objects.requireNonNull(activity_);
            if (sdk >= 23) {
                if (b.i.c.a_2.a(activity_, "android.permission.CAMERA") != 0) {
                    b.i.b.a_2.c(activity_, new String[]{"android.permission.CAMERA"}, 1001);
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
                activity_.torchButton.setImageDrawable(b.i.c.a_2.c_2.b(activity_, R.drawable.on));
                torch.turnOn();
                return;
            } else {
                activity_.torchButton.setImageDrawable(b.i.c.a_2.c_2.b(activity_, R.drawable.off));
                torch.turnOff();
            }
        }
    }
}
