/*
 * Connects an AudioPlayerView's seek bar to its player. Starting a drag pauses playback and the
 * once-a-second updates. Each progress change is copied into the view's position and elapsed-time
 * label. Releasing the bar resumes playback at that position and restarts the updates.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.normerio.compassflashlightvault.R;

public class SeekListener implements SeekBar.OnSeekBarChangeListener {

        public final AudioPlayerView playerView;

        public SeekListener(AudioPlayerView playerView) {
            this.playerView = playerView;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Fires for user drags and also for setProgress calls from progressUpdater and from
            // track changes, so position follows the bar in every case.
            playerView.position = progress;
            playerView.startTimeView.setText(playerView.formatTime(progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            AudioPlayerView playerView = this.playerView;
            try {
                // Only a playing player is paused; a null player ends in the catch below.
                if (playerView.player.isPlaying()) {
                    playerView.player.pause();
                    playerView.position = playerView.player.getCurrentPosition();
                    RequestBuilder<Drawable> request = Glide.with(playerView.context).load(R.drawable.ic_play_audio);
                    request.diskCacheStrategy(DiskCacheStrategy.ALL);
                    request.into(playerView.playPauseView);
                    playerView.handler.removeCallbacks(playerView.progressUpdater);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

                // Playback resumes here even if it was paused before the drag; the seek uses the
                // last progress value stored by onProgressChanged.
                playerView.player.start();
                playerView.player.seekTo(playerView.position);
                RequestBuilder<Drawable> request = Glide.with(playerView.context).load(R.drawable.ic_pause_audio);
                request.diskCacheStrategy(DiskCacheStrategy.ALL);
                request.into(playerView.playPauseView);
                playerView.handler.postDelayed(playerView.progressUpdater, 1000);

        }
    }
