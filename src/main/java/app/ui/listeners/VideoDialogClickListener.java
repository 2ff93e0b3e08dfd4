/*
 * Dialog button handler for VideoPlayerActivity that calls the controller's onPlayPauseTapped for
 * any button, ignoring which one was pressed.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.normerio.compassflashlightvault.activities.VideoPlayerActivity;

public class VideoDialogClickListener implements DialogInterface.OnClickListener {
    public final VideoPlayerActivity activity;

    public VideoDialogClickListener(VideoPlayerActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.controller.onPlayPauseTapped();
    }
}
