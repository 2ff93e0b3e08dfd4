/*
 * Saves the state of a switch in VideoPlayerActivity's prefs under the key ALWASE_START_TRACK_.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import com.normerio.compassflashlightvault.activities.VideoPlayerActivity;

public class LoopSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final VideoPlayerActivity activity;

    public LoopSwitchListener(VideoPlayerActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both branches write the same key, so the stored value always equals isChecked.
        if (isChecked) {
            activity.prefs.putBoolean(
                    "ALWASE_START_TRACK_", true);
        } else {
            activity.prefs.putBoolean(
                    "ALWASE_START_TRACK_", false);
        }
    }
}
