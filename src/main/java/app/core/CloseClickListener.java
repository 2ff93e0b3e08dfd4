/*
 * Close-button handler for an AudioPlayerView. It stops and releases the view's player and stops
 * the progress updates. It then hides the owning activity's player layout, calls that activity's
 * stopPlayer and hides the player view itself.
 */
package app.core;

import android.media.MediaPlayer;
import android.view.View;

import app.ui.listeners.HiddenAudioListener;

 public class CloseClickListener implements View.OnClickListener {
        public final AudioPlayerView playerView;

        public CloseClickListener(AudioPlayerView playerView) {
            this.playerView = playerView;
        }

        @Override
        public void onClick(View v) {
            MediaPlayer player = playerView.player;
            if (player != null) {
                player.stop();
                playerView.player.release();
            }

            try {
                playerView.handler.removeCallbacks(playerView.progressUpdater);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // The view's listener must be a HiddenAudioListener; otherwise this cast throws and
            // nothing is hidden.
            HiddenAudioListener audioListener = (HiddenAudioListener) playerView.listener;
            audioListener.activity.playerLayout.setVisibility(View.GONE);
            audioListener.activity.stopPlayer();
            playerView.setVisibility(View.GONE);
        }
    }
