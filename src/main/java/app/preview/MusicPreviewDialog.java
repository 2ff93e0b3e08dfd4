/*
 * Plays one audio file in a non-cancelable dialog with play/pause, a seek bar, and elapsed and
 * total times. show() must come before play(), because onCreate looks up the views that play
 * writes to. A Handler repeats progressUpdater every second to move the seek bar and elapsed time.
 * The seek bar feeds its position back into pausedPosition, which pause, resume and drag all use
 * to restore the playhead. Playback ends through stopPlayback, from the close button or the
 * completion callback, which releases the player and closes the dialog.
 */
package app.preview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.normerio.compassflashlightvault.MyApplication;
import com.normerio.compassflashlightvault.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class MusicPreviewDialog extends AlertDialog implements MediaPlayer.OnCompletionListener {

    public MediaPlayer mediaPlayer;
    public SeekBar seekBar;
    public TextView startTimeText, endTimeText, titleText, closeButton;
    public ImageView playButton;
    public Context context;
    /**
     * Playhead in milliseconds to seek to on resume. Every seek bar progress change updates it,
     * including changes made by progressUpdater.
     */
    public int pausedPosition;
    public Handler handler;

    public MusicPreviewDialog(Context context) {
        super(context);
        // The Handler binds to the looper of the constructing thread, so the dialog must be built
        // on the main thread for its posted runs to touch views.
        handler = new Handler();
        this.context = context;
    }

    /**
     * Prepares the player synchronously and starts playback. It then sets the total time, a seek
     * range in milliseconds and the pause icon, and schedules the first progress tick one second
     * later. Any failure releases the player, shows a toast and dismisses the dialog.
     */
    public void play(String path) {
        mediaPlayer = new MediaPlayer();

        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
            } else {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(this);
                endTimeText.setText(formatTime(mediaPlayer.getDuration()));
                seekBar.setMax(mediaPlayer.getDuration());
                RequestBuilder<Drawable> request = Glide.with(context).load(R.drawable.ic_pause_audio);
                request.diskCacheStrategy(DiskCacheStrategy.ALL);
                request.into(playButton);
                // Removing before posting keeps a single pending updater.
                handler.removeCallbacks(progressUpdater);
                handler.postDelayed(progressUpdater, 1000);
                titleText.setText(new File(path).getName());
            }
        } catch (Throwable e) {
            mediaPlayer.release();
            mediaPlayer = null;
            MyApplication.showToast("audio might be currepted");
            e.printStackTrace();
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_quick_preview);
        // Back presses and outside taps do not close the dialog, so closing goes through the close
        // button, which stops playback first.
        setCancelable(false);

        seekBar = findViewById(R.id.sbpreviewsong);
        playButton = findViewById(R.id.ivpp);
        titleText = findViewById(R.id.ttsongname);
        startTimeText = findViewById(R.id.tvpstart);
        endTimeText = findViewById(R.id.tvend);
        closeButton = findViewById(R.id.ttcls);

        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        // Saved so the else branch can resume from here.
                        pausedPosition = mediaPlayer.getCurrentPosition();
                        RequestBuilder<Drawable> request = Glide.with(context).load(R.drawable.ic_play_audio);
                        request.diskCacheStrategy(DiskCacheStrategy.ALL);
                        request.into(playButton);
                        handler.removeCallbacks(progressUpdater);
                    } else {
                        mediaPlayer.start();
                        // Seeking after start returns to the saved position, which a seek bar drag
                        // may have changed.
                        mediaPlayer.seekTo(pausedPosition);
                        RequestBuilder<Drawable> request = Glide.with(context).load(R.drawable.ic_pause_audio);
                        request.diskCacheStrategy(DiskCacheStrategy.ALL);
                        request.into(playButton);
                        handler.postDelayed(progressUpdater, 1000);
                    }
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayback();
                MusicPreviewDialog.this.dismiss();

            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // fromUser is ignored, so both drags and the one-second ticks update
                // pausedPosition.
                pausedPosition = progress;
                startTimeText.setText(formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Dragging pauses playback and stops the ticks, so the updater does not pull the
                // thumb back while the user moves it.
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        pausedPosition = mediaPlayer.getCurrentPosition();
                        RequestBuilder<Drawable> request = Glide.with(context).load(R.drawable.ic_play_audio);
                        request.diskCacheStrategy(DiskCacheStrategy.ALL);
                        request.into(playButton);
                        handler.removeCallbacks(progressUpdater);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release, playback resumes at the dragged position, even if it was paused
                // before the drag.
                mediaPlayer.start();
                mediaPlayer.seekTo(pausedPosition);
                RequestBuilder<Drawable> request = Glide.with(context).load(R.drawable.ic_pause_audio);
                request.diskCacheStrategy(DiskCacheStrategy.ALL);
                request.into(playButton);
                handler.postDelayed(progressUpdater, 1000L);
            }
        });
    }

    /**
     * Splits milliseconds into parts with TimeUnit. 3,725,000 ms is 1 hour, 62 - 60 = 2 minutes
     * and 3725 - 3720 = 5 seconds, giving "01:02:05"; under an hour, 95,000 ms gives "01:35".
     */
    public final String formatTime(long millis) {
        String output;
        if (TimeUnit.MILLISECONDS.toHours(millis) > 0) {
            output = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                    TimeUnit.MILLISECONDS.toMinutes(millis) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                    TimeUnit.MILLISECONDS.toSeconds(millis) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        } else {
            output = String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millis),
                    TimeUnit.MILLISECONDS.toSeconds(millis) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
            );
        }
        return output;
    }

    /**
     * Stops and releases the player, cancels pending ticks and closes the dialog; any error is
     * printed and swallowed.
     */
    public void stopPlayback() {


        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            handler.removeCallbacks(progressUpdater);
            MusicPreviewDialog.this.dismiss();

        } catch (Throwable thr) {
            thr.printStackTrace();
        }

    }

    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                startTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
            }
            // Reposts itself every second until removeCallbacks cancels it. The null check skips
            // the view update when no player exists, but the repost still happens.
            handler.postDelayed(progressUpdater, 1000);
        }
    };


    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayback();
    }
}
