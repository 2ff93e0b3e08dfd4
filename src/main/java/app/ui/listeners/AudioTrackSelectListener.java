/*
 * Dialog click handler that switches the video player to the audio track picked from a list. It
 * then seeks 800 past the current position, toggles play/pause through the controller and closes
 * the dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.player.controls.VideoControllerView;
import com.normerio.compassflashlightvault.activities.VideoPlayerActivity;

public class AudioTrackSelectListener implements DialogInterface.OnClickListener {

    public final VideoPlayerActivity activity;

    public AudioTrackSelectListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the row index in the dialog, and it maps through trackItems to the player's own
        // track index.
        activity.mediaPlayer.selectTrack(activity.trackItems.get(which).index);
        VideoControllerView controller = activity.controller;
        VideoControllerView.PlayerControl playerControlImpl = activity.controller.controlListener;
        if (playerControlImpl != null) {
            controller.ignoreSeekChanges = true;
            // Example: at position 12000 the seek goes to 12800, and the current-time label, if
            // present, shows that same value formatted.
            int newPosition = (int) (((VideoPlayerActivity) controller.controlListener).getPlaybackPosition() + 800L);
            ((VideoPlayerActivity) controller.controlListener).seekTo(newPosition);
            controller.onPlayPauseTapped();
            if (controller.currentTimeText != null) {
                controller.currentTimeText.setText(controller.formatTime(newPosition));
            }
        }
        // Dismissal runs whether or not a control listener is attached.
        activity.dialog.dismiss();
    }
}
