/*
 * Tap handler on the video player surface. When the controls are unlocked it schedules them to
 * hide; when locked it shows the lock icon for 5000 ms.
 */
package app.ui.listeners;

import android.os.Handler;
import android.view.View;

import com.normerio.compassflashlightvault.activities.VideoPlayerActivity;

public class VideoControlsClickListener implements View.OnClickListener {

    public final VideoPlayerActivity activity;

    public VideoControlsClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.controller.locked) {
            activity.controller.scheduleHide();
        } else {
            activity.controller.lockIcon.setVisibility(View.VISIBLE);
            // Each tap posts its own delayed hide without cancelling earlier ones, so the icon
            // disappears 5 s after the first of several taps.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.controller.lockIcon.setVisibility(View.INVISIBLE);
                }
            }, 5000);
        }
    }
}
