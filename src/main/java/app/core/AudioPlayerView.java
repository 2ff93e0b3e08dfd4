/*
 * Builds an inline audio player over a list of FileEntry songs: the constructor inflates the
 * player layout, wires the controls and starts the song at index. playCurrent creates a new
 * MediaPlayer for that entry, seeks to position and starts progressUpdater, which refreshes the
 * elapsed time and seek bar every second until it is removed. Previous, next and track completion
 * all call stopPlayback, move index with wrap-around and call playCurrent again. SeekListener and
 * CloseClickListener work through this view's public fields (player, position, handler,
 * progressUpdater) to pause, seek and close.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.model.FileEntry;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.normerio.compassflashlightvault.MyApplication;
import com.normerio.compassflashlightvault.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AudioPlayerView extends LinearLayout implements View.OnClickListener, MediaPlayer.OnCompletionListener {

    public Context context;
    public PlayerListener listener;
    public TextView startTimeView, endTimeView, songNameView;
    public SeekBar seekBar;
    public ImageView playPauseView, previousView, nextView;

    /**
     * position is the playback offset in milliseconds used to resume or seek, and index selects
     * the entry in songs.
     */
    public ArrayList<FileEntry> songs;
    public MediaPlayer player;
    public int position, index;
    /**
     * Bound to the looper of the thread that builds the view; progressUpdater is posted to it.
     */
    public Handler handler = new Handler();


    public AudioPlayerView(Context context, ArrayList<FileEntry> songs, int currentIndex, PlayerListener listener) {
        super(context);

        this.songs = songs;
        this.context = context;
        this.index = currentIndex;
        this.listener = listener;

        this.removeAllViews();

        View playerView = LayoutInflater.from(context).inflate(R.layout.player_dialog, null);

        songNameView = playerView.findViewById(R.id.tvSongName);
        startTimeView = playerView.findViewById(R.id.tvStartTime);
        endTimeView = playerView.findViewById(R.id.tvEndTime);
        seekBar = playerView.findViewById(R.id.sbPlayer);
        playPauseView = playerView.findViewById(R.id.ivPlayPause);
        previousView = playerView.findViewById(R.id.ivPrevious);
        nextView = playerView.findViewById(R.id.ivNext);

        // Playback starts before the click listeners are attached, so a playback failure shows the
        // toast but the controls are still wired afterwards.
        playCurrent();

        playPauseView.setOnClickListener(this);
        previousView.setOnClickListener(this);
        nextView.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(new SeekListener(this));

        playerView.findViewById(R.id.tvClose).setOnClickListener(new CloseClickListener(this));

        this.addView(playerView);
    }

    public final void playCurrent() {
        player = new MediaPlayer();
        try {

            if (player.isPlaying()) {
                player.stop();
                player.release();
                this.setVisibility(View.GONE);
            } else {

                // prepare is synchronous, so an unreadable path throws here and ends in the catch
                // below.
                player.setDataSource(songs.get(index).path);
                player.prepare();
                player.start();
                player.setOnCompletionListener(this);
                // Applies the offset kept in position, which the seek bar resets to 0 before next
                // and previous.
                player.seekTo(position);

                endTimeView.setText(formatTime(player.getDuration()));
                // Seek bar units are milliseconds, matching getCurrentPosition in progressUpdater
                // and the formatTime calls in SeekListener.
                seekBar.setMax(player.getDuration());
                RequestBuilder<Drawable> request = Glide.with(context).load(R.drawable.ic_pause_audio);
                request.diskCacheStrategy(DiskCacheStrategy.ALL);
                request.into(playPauseView);

                // Removing before posting keeps a single one-second update chain when playCurrent
                // runs while an update is still pending.
                handler.removeCallbacks(progressUpdater);
                handler.postDelayed(progressUpdater, 1000);

                String name = songs.get(index).name;
                String audioName = null;
                // Cuts from the last ".aes" on, so "song.mp3.aes" becomes "song.mp3"; names
                // without it are shown unchanged.
                if (name.contains(".aes")) {
                    audioName = name.substring(0, name.lastIndexOf(".aes"));
                } else {
                    audioName = name;
                }
                songNameView.setText(audioName);

            }
        } catch (Throwable e) {
            // Any failure while preparing or starting, including an index outside songs, ends here
            // with a toast, and the view stays up without playback.
            MyApplication.showToast("audio might be currepted");
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPlayPause:
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                        // Saves the offset so that the next start resumes from here through
                        // seekTo.
                        position = player.getCurrentPosition();
                        RequestBuilder<Drawable> request = Glide.with(context).load(R.drawable.ic_play_audio);
                        request.diskCacheStrategy(DiskCacheStrategy.ALL);
                        request.into(playPauseView);
                        handler.removeCallbacks(progressUpdater);
                    } else {

                        player.start();
                        // Resumes at position, which SeekListener may have changed while playback
                        // was paused.
                        player.seekTo(position);

                        RequestBuilder<Drawable> request = Glide.with(context).load(R.drawable.ic_pause_audio);
                        request.diskCacheStrategy(DiskCacheStrategy.ALL);
                        request.into(playPauseView);
                        handler.postDelayed(progressUpdater, 1000);
                    }
                }

                break;

            case R.id.ivNext:
                stopPlayback();

                // Wraps to the first song: with 3 songs, index 2 becomes 3 and then 0.
                index++;
                if (index >= songs.size()) {
                    index = 0;
                }
                // Resetting the bar feeds 0 into position through SeekListener.onProgressChanged,
                // so the next track starts at its beginning.
                seekBar.setProgress(0);
                playCurrent();
                break;

            case R.id.ivPrevious:
                stopPlayback();

                index--;
                // Wraps to the last song: with 3 songs, index 0 becomes -1 and then 2.
                if (index == -1) {
                    index = songs.size() - 1;
                }
                seekBar.setProgress(0);
                playCurrent();
                break;

        }
    }

    /**
     * Reposts itself every 1000 ms on handler and stops only when removeCallbacks is called, as
     * pause, stopPlayback and CloseClickListener do.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                startTimeView.setText(formatTime(player.getCurrentPosition()));
                seekBar.setProgress(player.getCurrentPosition());
            }
            handler.postDelayed(progressUpdater, 1000);
        }
    };


    /**
     * Formats milliseconds as mm:ss, or as hh:mm:ss from one full hour up: 125000 gives "02:05",
     * and 3725000 gives "01:02:05" (62 minutes less 60, 3725 seconds less 3720).
     */
    public final String formatTime(long millis) {
        return TimeUnit.MILLISECONDS.toHours(millis) > 0 ?
                String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                        TimeUnit.MILLISECONDS.toMinutes(millis) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                        TimeUnit.MILLISECONDS.toSeconds(millis) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))) :
                String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis),
                        TimeUnit.MILLISECONDS.toSeconds(millis) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
                );
    }


    /**
     * Releases the current player and stops the update chain. Each step has its own catch, so a
     * failure in the first step still lets the second run. The player field keeps the released
     * instance until playCurrent replaces it.
     */
    public void stopPlayback() {

        try {

            if (player != null) {
                player.stop();
                player.release();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {

            handler.removeCallbacks(progressUpdater);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when a track ends and advances exactly as the next button does, wrapping to the first
     * song after the last one.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        stopPlayback();

        index++;
        if (index >= songs.size()) {
            index = 0;
        }
        seekBar.setProgress(0);
        playCurrent();
    }

    /**
     * Empty callback type; CloseClickListener casts it to HiddenAudioListener.
     */
    public interface PlayerListener {
    }
}
