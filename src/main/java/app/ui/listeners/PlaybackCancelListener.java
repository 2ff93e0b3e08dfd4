/*
 * Dialog cancel handler for VideoPlayerActivity that always calls the controller's
 * onPlayPauseTapped, without checking whether a player exists or is playing.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.normerio.compassflashlightvault.activities.VideoPlayerActivity;

public class PlaybackCancelListener implements DialogInterface.OnCancelListener {

    public final VideoPlayerActivity activity;

    public PlaybackCancelListener(VideoPlayerActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.controller.onPlayPauseTapped();
    }
}
