/*
 * Dialog cancel handler for VideoPlayerActivity that calls the controller's onPlayPauseTapped only
 * when a media player exists and is not playing. With no player, or while playing, cancelling has
 * no effect.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.normerio.compassflashlightvault.activities.VideoPlayerActivity;

public class PlaybackCancelCheckListener implements DialogInterface.OnCancelListener {
    public final VideoPlayerActivity activity;

    public PlaybackCancelCheckListener(VideoPlayerActivity activity) {

        this.activity = activity;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.mediaPlayer != null && !activity.mediaPlayer.isPlaying()) {
            activity.controller.onPlayPauseTapped();

        }

    }
}
