/*
 * Pauses and resumes video playback as audio focus changes, acting on the media player of the
 * VideoPlayerActivity behind the controller's controlListener. A loss pauses a playing video and
 * sets the controller's pausedByUser flag. A later gain clears the flag and restarts the player,
 * but only if the flag was set and nothing is playing yet. Each cast assumes controlListener is a
 * VideoPlayerActivity.
 */
package app.player.controls;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.normerio.compassflashlightvault.activities.VideoPlayerActivity;

/**
 * Handle Audio Focus
 */

public class AudioFocusListener
        implements AudioManager.OnAudioFocusChangeListener {

    public final VideoControllerView player;

    public AudioFocusListener(VideoControllerView player) {
        this.player = player;
    }

    @Override
    public void onAudioFocusChange(int focus) {
        switch (focus) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Only a pause recorded in pausedByUser is undone on gain.
                if (player.pausedByUser) {
                    player.pausedByUser = false;
                    if (!((VideoPlayerActivity) player.controlListener).isPlaying()) {
                        VideoPlayerActivity activity = (VideoPlayerActivity) player.controlListener;
                        MediaPlayer mediaPlayer = activity.mediaPlayer;
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                            activity.paused = false;
                        }
                    }
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (((VideoPlayerActivity) player.controlListener).isPlaying()) {
                    ((VideoPlayerActivity) player.controlListener).pausePlayback();
                    player.pausedByUser = true;
                }
                break;
            // No action for ducking; playback is left as it is.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
        }
    }
}
