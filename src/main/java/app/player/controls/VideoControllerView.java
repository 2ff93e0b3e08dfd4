/*
 * Overlays playback controls on a video player activity and routes their taps, seek drags and
 * swipe gestures to that activity, its MediaPlayer, the music stream volume and the window
 * brightness. The constructor restores the saved volume and brightness, inflates and binds the
 * controls in setAnchorView, then calls showControls. showControls restarts a six-second hide
 * timeout and starts a progress refresh that ControlHandler repeats about once a second. Volume
 * and brightness are written to a shared PrefManager, and the constructor reads them back when a
 * player opens. While locked, showControls does not reveal the bars and swipe adjustments are
 * ignored.
 */
package app.player.controls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.model.FileInfo;
import app.ui.listeners.AudioTrackSelectListener;
import app.ui.listeners.PlaybackCancelCheckListener;

import com.normerio.compassflashlightvault.MyApplication;
import com.normerio.compassflashlightvault.R;
import com.normerio.compassflashlightvault.activities.VideoPlayerActivity;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * The view is built only from an Options object, so the lint warning about the standard View
 * constructors is suppressed.
 */
@SuppressLint("ViewConstructor")
public class VideoControllerView extends FrameLayout implements PlayerCallback {
    public static final int NO_VALUE = 0;
    public ImageButton pauseButton, nextButton, previousButton, lockButton, fullscreenButton, rotationButton;
    public ImageView trackButton;
    public SeekBar seekBar;
    public TextView totalTimeText, currentTimeText;

    public AudioManager audioManager;

    public PrefManager prefs;
    public ImageView volumeBrightnessIcon;
    public ImageView lockIcon;

    public String videoTitle;
    public VideoPlayerActivity activity;

    public View controllerView, topBar, bottomBar;
    public ViewGroup anchorView;
    /**
     * True while the bars are visible. showControls sets it only when it was false, and
     * hideControls clears it.
     */
    public boolean controlsShowing;
    public RelativeLayout centerLayout;

    public boolean audioEnabled, gestureEnabled, brightnessEnabled;

    /**
     * sizeLabels and sizeIcons share the index sizeModeIndex in sizeClickListener, and each label
     * is also passed to the surface as its scale mode.
     */
    public String sizeLabels[] = {"Fit Screen", "Crop", "Stretch", "100%"};
    public int sizeIcons[] = new int[]{
            R.drawable.ic_crop_video,
            R.drawable.ic_stretch_screen,
            R.drawable.ic_100_screen,
            R.drawable.ic_fit_screen
    };

    /**
     * formatBuilder backs formatter. formatTime empties it before each format so the results don't
     * pile up.
     */
    public StringBuilder formatBuilder;
    public Formatter formatter;

    public int maxVolume;

    public int backIconRes, pauseIconRes, playIconRes, lockIconRes, unlockIconRes;

    public TextView titleText, volumeBrightnessText, infoText;
    public ProgressBar volumeProgress, brightnessProgress;
    public GestureDetector gestureDetector;
    public ViewConfiguration viewConfig;

    /**
     * Assumes controlListener is the VideoPlayerActivity, so the back button on the top bar acts
     * like the system back key.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((VideoPlayerActivity) controlListener).onBackPressed();
        }
    };

    /**
     * Applies the mode at sizeModeIndex, then moves on to the next one. Starting from 1, the first
     * tap applies Crop with sizeIcons[1] and leaves the index at 2.
     */
    public View.OnClickListener sizeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (sizeModeIndex < 4) {
                VideoPlayerActivity playerActivity = (VideoPlayerActivity) controlListener;
                playerActivity.scaleMode = sizeLabels[sizeModeIndex];
                playerActivity.surfaceView.updateVideoLayout(GestureHandler.getScreenWidth(playerActivity),
                        GestureHandler.getScreenHeight(playerActivity), playerActivity.videoWidth,
                        playerActivity.videoHeight, playerActivity.scaleMode);
                fullscreenButton.setImageResource(sizeIcons[sizeModeIndex]);
                showTitle(sizeLabels[sizeModeIndex]);
            }
            // Wraps 3 back to 0, so the four modes repeat in a cycle.
            sizeModeIndex = sizeModeIndex == 3 ? 0 : sizeModeIndex + 1;
            showControls();
        }
    };

    /**
     * -1 means no swipe is in progress. The first move of a swipe captures the current level here,
     * and onTouchEvent resets both to -1 on finger up, so each swipe is measured from where it
     * began.
     */
    public float savedBrightness = -1;
    public int savedVolumeLevel = -1;
    /**
     * eventHandler carries both the hide timeout and the progress refresh. hideHandler is separate
     * so that showTitle can clear all of its own callbacks without dropping these messages.
     */
    public Handler eventHandler = new ControlHandler(this);
    public Handler hideHandler = new Handler();

    /**
     * While true, showControls only refreshes progress and the hide timer, and
     * adjustVolumeOrBrightness returns at once. toggleLock is what flips it.
     */
    public boolean locked = false;
    public View.OnClickListener lockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleLock();
            showControls();
        }
    };

    /**
     * Changing the track is left to the activity. The bars are shown again so that the hide
     * timeout restarts.
     */
    public View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            activity.advanceTrack();
            showControls();
        }
    };

    public View.OnClickListener playPauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            togglePlayPause();
            showControls();
        }
    };

    /**
     * Saves the current video's position, then steps the activity's index back by one, wrapping to
     * the last item, and reloads.
     */
    public View.OnClickListener previousClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<FileInfo> list = activity.videoList;
            if (list != null) {
                // An empty playlist has nothing to step back to, so the activity is closed
                // instead.
                if (list.size() == 0) {
                    activity.finish();
                    showControls();
                    return;
                }
                int current = activity.currentIndex;
                if (current >= 0 && current < activity.videoList.size()) {
                    // remember where the current video stopped
                    long position = activity.mediaPlayer.getCurrentPosition();
                    // The key is built from the item's timestamp, not from its place in the list.
                    String id = "" + activity.videoList.get(activity.currentIndex).timestamp;
                    activity.prefs.putLong("LP_TRACK_" + id, position);
                }
            }
            // Wraps before decrementing. With index 0 in a list of 5, previous becomes 5 and then
            // 4, the last item; with index 3 it becomes 2.
            int previous = activity.currentIndex;
            if (previous - 1 < 0) {
                previous = activity.videoList.size();
            }
            previous--;
            activity.currentIndex = previous;
            activity.loadTrack();
            showControls();
        }
    };

    public View.OnClickListener rotationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (controlListener != null) {
                Activity playerActivity = (VideoPlayerActivity) controlListener;
                // Only sensor-landscape flips to sensor-portrait. Any other requested orientation,
                // including the unspecified default, goes to sensor-landscape.
                boolean landscape = playerActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                if (landscape)
                    playerActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                else
                    playerActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            showControls();
        }
    };

    /**
     * Index of the size mode that the next fullscreen tap applies.
     */
    public int sizeModeIndex = 1;
    public boolean ignoreSeekChanges = false;
    public SeekBar.OnSeekBarChangeListener seekListener = new SeekListener();
    /**
     * Music stream level restored on unmute. It is set in the constructor and again each time
     * toggleMute mutes.
     */
    public int savedMediaVolume;
    public View.OnClickListener trackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int selectedTrack = activity.mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
            activity.trackItems.clear();
            MediaPlayer player = activity.mediaPlayer;
            // Playback is paused before the track dialog opens.
            if (player != null && player.isPlaying()) {
                activity.pausePlayback();
            }
            MediaPlayer.TrackInfo[] trackInfo = activity.mediaPlayer.getTrackInfo();
            // -1 leaves no item checked when no audio track is selected.
            int checkedItem = -1;
            int audioCount = 0;
            // list only the audio tracks, numbered from 1
            for (int index = 0; index < trackInfo.length; index++) {
                if (trackInfo[index].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    // getSelectedTrack returns an index into getTrackInfo(), which mixes all track
                    // types. This converts it to a position among the audio tracks only. For
                    // tracks video, audio, audio with index 2 selected, the labels are Track 1 and
                    // Track 2 and checkedItem is 1.
                    if (selectedTrack == index) {
                        checkedItem = audioCount;
                    }
                    audioCount++;
                    ItemInfo item = new ItemInfo();
                    item.index = index;
                    item.label = "Track " + audioCount;
                    activity.trackItems.add(item);
                }
            }
            CharSequence[] items = new CharSequence[activity.trackItems.size()];
            for (int i = 0; i < activity.trackItems.size(); i++) {
                items[i] = activity.trackItems.get(i).label;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
            builder.setTitle(activity.getString(R.string.select_audio_track));
            // Choosing a track and cancelling the dialog are handled by listener objects that hold
            // the activity. The dialog is kept in activity.dialog.
            builder.setSingleChoiceItems(items, checkedItem, new AudioTrackSelectListener(activity));
            builder.setOnCancelListener(new PlaybackCancelCheckListener(activity));
            (activity.dialog = builder.create()).show();
        }
    };

    public boolean tracksLoaded = false, muted = false;
    public ImageView muteButton;


    /**
     * Order matters here. The brightness and volume restore, setAnchorView and showControls all
     * run inside one try, so an exception in any step skips the rest, including inflating the
     * controls, and is only printed.
     */
    public VideoControllerView(Options options) {
        super(options.activity);
        activity = (VideoPlayerActivity) options.activity;

        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        savedMediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // A silent music stream is raised to level 8 before it is recorded, so the controller
        // starts with audible sound.
        if (savedMediaVolume == 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
            savedMediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        // PrefManager.instance is created once and then shared by every controller.
        if (PrefManager.instance == null) {
            PrefManager.instance = new PrefManager(activity, "VaultPlayerPref_Track", 0);
        }
        prefs = PrefManager.instance;
        // Written before the restore step below, which decides the stream level from _volume.
        prefs.putInt("_volume", savedMediaVolume);

        controlListener = options.controlListener;
        videoTitle = options.videoTitle;
        gestureEnabled = options.gestureEnabled;
        audioEnabled = options.audioEnabled;
        brightnessEnabled = true;

        backIconRes = R.drawable.back_btn;
        pauseIconRes = R.drawable.ic_pause_audio;
        playIconRes = R.drawable.ic_play_audio;
        lockIconRes = R.drawable.lock_white;
        unlockIconRes = R.drawable.lock_white;

        try {
            WindowManager.LayoutParams layoutParams = activity.getWindow()
                    .getAttributes();

            // 101 means no brightness was saved yet
            if (PrefManager.prefs.getFloat("brightness_level", 101.0f) == 101.0f) {
                // The system brightness setting runs from 0 to 255, and dividing gives the 0 to 1
                // fraction the window attribute takes. For example, 128 gives about 0.5.
                layoutParams.screenBrightness = Settings.System.getInt(
                        activity.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
            } else {
                layoutParams.screenBrightness = PrefManager.prefs.getFloat("brightness_level", 101.0f);
            }

            activity.getWindow().setAttributes(layoutParams);

            // A saved level of 8 is applied as 8. Any other saved level is applied as stored.
            if (prefs.getInt("_volume", 8) == 8) {
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        (prefs.getInt("_volume", 15)), 0);
            }

            // The controls must be inflated first, because showControls touches the bars, the
            // pause button and the progress views.
            setAnchorView(options.parent);
            showControls();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every use casts this to VideoPlayerActivity, so it must be that activity. While it is null,
     * toggling, progress updates and handler messages return early.
     */
    public PlayerControl controlListener;

    /**
     * removeAllViews clears an earlier inflation, so calling this again does not stack control
     * trees. Each control is then looked up and bound before the tree is added to this frame.
     */
    private void setAnchorView(ViewGroup view) {
        anchorView = view;

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        removeAllViews();
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and added later with explicit params, so the root params from
        // the layout file are not applied.
        controllerView = layoutInflater.inflate(R.layout.video_media_controller, null);

        topBar = controllerView.findViewById(R.id.layout_top);
        ImageButton imageButton = controllerView.findViewById(R.id.top_back);
        imageButton.setImageResource(backIconRes);
        imageButton.requestFocus();
        imageButton.setOnClickListener(backClickListener);

        lockIcon = controllerView.findViewById(R.id.ivLockedScreen);

        lockIcon.setOnClickListener(new ButtonClickListener(this));

        titleText = controllerView.findViewById(R.id.top_title);

        centerLayout = controllerView.findViewById(R.id.layout_center);
        centerLayout.setVisibility(GONE);
        volumeBrightnessText = controllerView.findViewById(R.id.tv_volume_brightness);
        volumeProgress = controllerView.findViewById(R.id.prg_volume_brightness);
        brightnessProgress = controllerView.findViewById(R.id.prg_brightness);
        volumeBrightnessIcon = controllerView.findViewById(R.id.iv_volume_brightness);
        infoText = controllerView.findViewById(R.id.tv_info);

        rotationButton = controllerView.findViewById(R.id.ib_rotation);

        muteButton = controllerView.findViewById(R.id.ibMute);

        bottomBar = controllerView.findViewById(R.id.layout_bottom);
        pauseButton = controllerView.findViewById(R.id.bottom_pause);
        lockButton = controllerView.findViewById(R.id.bottom_lock);
        nextButton = controllerView.findViewById(R.id.bottom_next);
        previousButton = controllerView.findViewById(R.id.bottom_previous);
        // 4 is View.INVISIBLE. With an empty playlist the skip buttons keep their space but are
        // hidden, and setLocked(false) applies the same rule.
        int val = activity.videoList.size() == 0 ? 4 : 0;
        nextButton.setVisibility(val);
        previousButton.setVisibility(val);
        fullscreenButton = controllerView.findViewById(R.id.bottom_fullscreen);
        seekBar = controllerView.findViewById(R.id.bottom_seekbar);

        trackButton = controllerView.findViewById(R.id.top_languageTrack);
        trackButton.setOnClickListener(trackClickListener);

        viewConfig = ViewConfiguration.get(activity);
        viewConfig.getScaledTouchSlop();

        if (rotationButton != null) {
            rotationButton.setOnClickListener(rotationClickListener);
        }

        if (pauseButton != null) {
            pauseButton.setOnClickListener(playPauseClickListener);
        }

        if (nextButton != null) {
            nextButton.setOnClickListener(nextClickListener);
        }

        if (previousButton != null) {
            previousButton.setOnClickListener(previousClickListener);
        }

        if (lockButton != null) {
            lockButton.setOnClickListener(lockClickListener);
        }

        if (fullscreenButton != null) {
            fullscreenButton.setOnClickListener(sizeClickListener);
        }

        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(seekListener);
            // Progress is in thousandths of the duration. updateProgress and SeekListener both
            // convert using this scale of 1000.
            seekBar.setMax(1000);
        }

        muteButton.setImageResource(R.drawable.mute);

        if (muteButton != null) {
            muteButton.setOnClickListener(new ControlClickListener(this));
        }

        totalTimeText = controllerView.findViewById(R.id.bottom_time);
        currentTimeText = controllerView.findViewById(R.id.bottom_time_current);
        formatBuilder = new StringBuilder();
        // Times are formatted with the default locale, into the shared formatBuilder.
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        KeyguardManager myKM = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        myKM.inKeyguardRestrictedInputMode();

        addView(controllerView, frameParams);

        if (audioEnabled) {
            if (audioManager == null) {
                audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            }
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The listener is kept in audioFocusListener so that onDetachedFromWindow abandons the
            // same focus request.
            audioManager.requestAudioFocus(audioFocusListener = new AudioFocusListener(this), AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

        // setting the gesture listener to the video controls
        gestureDetector = new GestureDetector(activity, new GestureHandler(activity, this));
    }

    /**
     * Resuming starts the MediaPlayer directly and clears completed, so updateProgress shows the
     * real position again instead of the full duration. With no player nothing resumes, but the
     * icon is still refreshed.
     */
    public final void togglePlayPause() {
        if (controlListener != null) {
            if (((VideoPlayerActivity) controlListener).isPlaying()) {
                ((VideoPlayerActivity) controlListener).pausePlayback();
            } else {
                VideoPlayerActivity playerActivity = (VideoPlayerActivity) controlListener;
                MediaPlayer player = playerActivity.mediaPlayer;
                if (player != null) {
                    player.start();
                    playerActivity.completed = false;
                }
            }
            updatePauseButton();
        }
    }

    /**
     * seeking is true while the seek bar thumb is held. It makes updateProgress return early and
     * stops the periodic refresh, so the thumb does not move under the finger.
     */
    public boolean seeking, dragging, pausedByUser;
    public AudioFocusListener audioFocusListener;

    /** The player view goes with its window, so the audio focus that it asked for is given back. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (audioFocusListener != null)
            audioManager.abandonAudioFocus(audioFocusListener);
    }

    /**
     * mThreshold 1 selects brightness and any other value selects volume. percent is added to the
     * level captured when the swipe began. For brightness, a start of 0.5 with percent 0.2 gives
     * 0.7, shown as 70%.
     */
    public void adjustVolumeOrBrightness(float percent, int mThreshold) {
        if (locked) return;

        if (mThreshold == 1) {
            if (brightnessEnabled) {
                volumeBrightnessIcon.setImageResource(R.drawable.ic_brightness);
                brightnessProgress.setVisibility(VISIBLE);
                volumeProgress.setVisibility(GONE);
                infoText.setVisibility(GONE);
                if (savedBrightness == -1) {
                    savedBrightness = activity.getWindow().getAttributes().screenBrightness;
                    // The floor keeps the start value positive, also when the window reports a
                    // negative value meaning it follows the system brightness.
                    if (savedBrightness <= 0.01f)
                        savedBrightness = 0.01f;
                }
                centerLayout.setVisibility(VISIBLE);
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                layoutParams.screenBrightness = savedBrightness + percent;

                // Clamped to 0.01 through 1.0 so the screen neither goes fully dark nor exceeds
                // full brightness.
                if (layoutParams.screenBrightness >= 1.0f) {
                    layoutParams.screenBrightness = 1.0f;
                } else if (layoutParams.screenBrightness <= 0.01f) {
                    layoutParams.screenBrightness = 0.01f;
                }
                activity.getWindow().setAttributes(layoutParams);
                int brightnessProgress = (int) (layoutParams.screenBrightness * 100);
                this.brightnessProgress.setProgress(brightnessProgress);
                volumeBrightnessText.setText(MessageFormat.format("{0}%", this.brightnessProgress.getProgress()));
                // Stores savedBrightness, the value captured when the swipe began, under
                // brightness_level, which the constructor applies when a player opens.
                SharedPreferences.Editor editor = PrefManager.prefs.edit();
                editor.putFloat("brightness_level", savedBrightness);
                editor.apply();
            }
        } else {
            if (audioEnabled) {
                volumeBrightnessIcon.setImageResource(R.drawable.unmute);
                brightnessProgress.setVisibility(GONE);
                volumeProgress.setVisibility(VISIBLE);

                muted = false;
                infoText.setVisibility(GONE);
                centerLayout.setVisibility(VISIBLE);


                // Captured once per swipe, and the change is added to this base value.
                if (savedVolumeLevel == -1) {
                    savedVolumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (savedVolumeLevel < 0) {
                        savedVolumeLevel = 0;
                    }
                }
                // With maxVolume 15, a start level of 5 and percent 0.2, newVolume is 3 + 5 = 8
                // and savedVolume is 800. The bar then shows 800 / 15 = 53, and the text reads
                // 53%.
                int newVolume = ((int) (maxVolume * percent)) + savedVolumeLevel;
                int savedVolume = 100 * newVolume;
                // A negative level shows the muted icons, the same icons toggleMute sets when it
                // mutes.
                if (newVolume < 0) {
                    volumeBrightnessIcon.setImageResource(R.drawable.mute);
                    muteButton.setImageResource(R.drawable.unmute);
                } else {
                    volumeBrightnessIcon.setImageResource(R.drawable.unmute);
                    muteButton.setImageResource(R.drawable.mute);
                }
                // Flags of 0 make the change without showing the system volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
                // The level is stored under several keys, but only _volume is read back in this
                // class.
                prefs.putInt("_volume", newVolume);
                volumeProgress.setProgress(savedVolume / maxVolume);
                volumeBrightnessText.setText(MessageFormat.format("{0}%", volumeProgress.getProgress()));
                prefs.putInt("_progress_volume", savedVolume / maxVolume);
                prefs.putInt("vol_lev_video", newVolume);
                // Once the bar reaches its maximum, the stream is set to the hardware maximum.
                if (volumeProgress.getProgress() >= volumeProgress.getMax()) {
                    int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamMaxVolume, 0);
                }
            }
        }
    }

    /**
     * Returns the position in milliseconds, which ControlHandler uses to time the next tick. It
     * returns 0 without touching the views while seeking or when there is no listener.
     */
    public final int updateProgress() {
        if (controlListener == null || seeking) {
            return 0;
        }
        int position = ((VideoPlayerActivity) controlListener).getPlaybackPosition();
        int duration = ((VideoPlayerActivity) controlListener).getPlaybackDuration();
        if (seekBar != null) {
            // 30 000 ms into a 120 000 ms video gives 30 000 × 1000 / 120 000 = 250. A duration of
            // 0 leaves the thumb where it is.
            if (duration > 0) {
                // use long to avoid overflow
                long pos = position * 1000L / duration;
                seekBar.setProgress((int) pos);
            }
            seekBar.setSecondaryProgress(0);
        }

        if (totalTimeText != null) totalTimeText.setText(formatTime(duration));

        if (currentTimeText != null) {
            currentTimeText.setText(formatTime(position));
            // After playback completes, the current time shows the full duration.
            if (((VideoPlayerActivity) controlListener).completed)
                currentTimeText.setText(formatTime(duration));
        }
        // The title is set again on every refresh, so setVideoTitle takes effect on the next tick.
        titleText.setText(videoTitle);

        return position;
    }

    /**
     * Toggles the controls from a tap. Visible bars hide after 100 ms, replacing any pending hide,
     * and hidden bars are shown.
     */
    public void scheduleHide() {
        if (controlsShowing) {
            Message msg = eventHandler.obtainMessage(ControlHandler.MSG_HIDE);
            eventHandler.removeMessages(ControlHandler.MSG_HIDE);
            eventHandler.sendMessageDelayed(msg, 100);
        } else
            showControls();
    }

    /**
     * Both values are passed to MyApplication.formatDuration as decimal strings, then joined as
     * position / duration.
     */
    public final String formatCounter(int currentPosition, int duration) {
        String positionText = "" + String.valueOf(currentPosition);
        positionText = MyApplication.formatDuration(positionText);
        String durationText = "" + String.valueOf(duration);
        durationText = MyApplication.formatDuration(durationText);
        return positionText + " / " + durationText;
    }

    /**
     * Called for a play/pause gesture. It toggles playback and restarts the hide timeout.
     */
    public void onPlayPauseTapped() {
        togglePlayPause();
        showControls();
        updatePauseButton();
    }

    /**
     * true hides every control and both bars and shows only the lock icon for five seconds. false
     * restores them, showing next and previous only when the playlist is not empty. It changes
     * views only, and toggleLock owns the locked flag.
     */
    public final void setLocked(boolean dismiss) {
        if (dismiss) {
            lockButton.setImageResource(unlockIconRes);
            pauseButton.setVisibility(View.INVISIBLE);
            fullscreenButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
            previousButton.setVisibility(View.INVISIBLE);
            seekBar.setVisibility(View.INVISIBLE);
            currentTimeText.setVisibility(View.INVISIBLE);
            totalTimeText.setVisibility(View.INVISIBLE);
            rotationButton.setVisibility(View.INVISIBLE);
            topBar.setVisibility(View.INVISIBLE);
            bottomBar.setVisibility(View.INVISIBLE);
            lockIcon.setVisibility(View.VISIBLE);
            // A new Handler is used here, so clearing hideHandler or eventHandler messages does
            // not cancel this delayed step.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lockIcon.setVisibility(View.INVISIBLE);
                }
            }, 5000);
        } else {
            lockButton.setImageResource(lockIconRes);
            pauseButton.setVisibility(View.VISIBLE);
            fullscreenButton.setVisibility(View.VISIBLE);
            if (activity.videoList.size() != 0) {
                nextButton.setVisibility(View.VISIBLE);
                previousButton.setVisibility(View.VISIBLE);
            } else {
                nextButton.setVisibility(View.INVISIBLE);
                previousButton.setVisibility(View.INVISIBLE);
            }

            seekBar.setVisibility(View.VISIBLE);
            currentTimeText.setVisibility(View.VISIBLE);
            totalTimeText.setVisibility(View.VISIBLE);
            rotationButton.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(VISIBLE);
            lockIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the bars and stops the progress refresh. This view stays attached to the anchor, so
     * showControls can reveal it without adding it again. Does nothing before an anchor is set.
     */
    public void hideControls() {
        if (anchorView == null) {
            return;
        }
        topBar.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.INVISIBLE);
        eventHandler.removeMessages(ControlHandler.HANDLE_SHOW_PROGRESS);
        controlsShowing = false;
    }

    /**
     * Muting saves the current level first, so unmuting restores it. The button then shows the
     * icon for the opposite action.
     */
    public void toggleMute() {
        Log.i("isMuteMediaPlayer", "" + muted);

        if (audioManager == null) {
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        }

        if (muted) {
            muted = false;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedMediaVolume, 0);
            muteButton.setImageResource(R.drawable.mute);
        } else {
            muted = true;
            savedMediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, -100, 0);
            muteButton.setImageResource(R.drawable.unmute);
        }
    }

    /**
     * Every call refreshes progress and restarts the six-second hide timeout, even when the bars
     * are already visible or the controls are locked. The bars become visible only when they are
     * hidden, an anchor is set and the controls are unlocked.
     */
    public void showControls() {
        if (!controlsShowing && anchorView != null && !locked) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // After the first add the anchor holds three children, so later calls do not add this
            // view again.
            if (anchorView.getChildCount() == 2) {
                anchorView.addView(this, layoutParams);
            }
            controlsShowing = true;
            eventHandler.sendEmptyMessage(ControlHandler.HANDLE_SHOW_PROGRESS);
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(VISIBLE);
            // The navigation bar is turned black while the controls are shown.
            activity.getWindow().setNavigationBarColor(getResources().getColor(R.color.colorblack));
        }

        updateProgress();

        if (pauseButton != null) {
            pauseButton.requestFocus();
        }

        Message msg = eventHandler.obtainMessage(ControlHandler.MSG_HIDE);
        eventHandler.removeMessages(ControlHandler.MSG_HIDE);
        eventHandler.sendMessageDelayed(msg, 6000);
        updatePauseButton();
        // ControlHandler schedules its next tick only while playing, not seeking and with the
        // controls visible. Otherwise the refresh chain stops here.
        eventHandler.sendEmptyMessage(ControlHandler.HANDLE_SHOW_PROGRESS);
    }

    /**
     * Shows the message in the center in place of the volume or brightness indicator. After half a
     * second it starts a 200 ms fade to transparent.
     */
    public void showTitle(String title) {
        infoText.setVisibility(VISIBLE);
        infoText.setAlpha(1.f);
        infoText.setText(title);
        centerLayout.setVisibility(GONE);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The fade is set up through ViewObserver, with InfoHideCallback as the listener
                // for the animation.
                ViewObserver observer = new ViewObserver(infoText);
                ViewObserver.AnimationHolder animation = new ViewObserver.AnimationHolder(observer);
                animation.animator.alpha(0.0f);
                animation.animator.setDuration(200L);
                animation.listener = new InfoHideCallback(VideoControllerView.this);
            }
        };
        // An earlier message's fade that has not started yet is dropped.
        hideHandler.removeCallbacksAndMessages(null);
        hideHandler.postDelayed(runnable, 500);
    }

    /**
     * 3 725 000 ms gives 3725 s, that is 1 h, 2 min and 5 s, shown as 1:02:05. 65 000 ms has no
     * hours and shows as 01:05.
     */
    public final String formatTime(int time) {
        int seconds = time / 1000;
        int totalSeconds = seconds % 60;
        int minutes = (seconds / 60) % 60;
        int totalHours = seconds / 3600;

        // Clears the text left in the shared builder by the previous call.
        formatBuilder.setLength(0);

        return totalHours > 0 ? formatter.format("%d:%02d:%02d", totalHours, minutes, totalSeconds).toString()
                : formatter.format("%02d:%02d", minutes, totalSeconds).toString();
    }

    /**
     * Ignored until the controls are inflated and a listener is set. Unlocking also shows the bars
     * again and restarts their timeout.
     */
    public void toggleLock() {
        if (controllerView == null || fullscreenButton == null || controlListener == null) {
            return;
        }

        if (locked) {
            locked = false;
            setLocked(false);
            showControls();
        } else {
            locked = true;
            setLocked(true);
        }
    }

    /**
     * The icon follows the activity's isPlaying state: pause while playing, play otherwise.
     */
    public void updatePauseButton() {
        if (controllerView == null || pauseButton == null || controlListener == null) {
            return;
        }
        pauseButton.setImageResource(((VideoPlayerActivity) controlListener).isPlaying() ? pauseIconRes : playIconRes);
    }

    /**
     * Finger up ends a swipe. Resetting both saved levels makes the next swipe capture fresh start
     * values, and the center indicator is hidden. Returning true claims the gesture, so the
     * detector receives every event that follows ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            savedVolumeLevel = -1;
            savedBrightness = -1;
            centerLayout.setVisibility(GONE);
        }

        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Besides this frame, only the pause button and the seek bar are enabled or disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (pauseButton != null)
            pauseButton.setEnabled(enabled);

        if (seekBar != null)
            seekBar.setEnabled(enabled);

        super.setEnabled(enabled);
    }

    /**
     * Holds the controller through a weak reference, so queued messages do not keep a detached
     * controller alive. Messages for a collected controller, or for one without a listener, are
     * dropped.
     */
    public static class ControlHandler extends Handler {
        final public static int MSG_HIDE = 1, HANDLE_SHOW_PROGRESS = 2;
        public final WeakReference<VideoControllerView> owner;

        public ControlHandler(final VideoControllerView view) {
            owner = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(final Message msg) {
            final VideoControllerView view = owner.get();
            if (view == null || view.controlListener == null)
                return;

            int next;

            switch (msg.what) {
                case HANDLE_SHOW_PROGRESS:
                    final int pos = view.updateProgress();
                    if (!view.seeking && view.controlsShowing && ((VideoPlayerActivity) view.controlListener).isPlaying()) {
                        // The delay lines the next tick up with the next whole second of playback.
                        // At 12 340 ms the delay is 1000 - 340 = 660 ms.
                        next = 1000 - (pos % 1000);
                        sendMessageDelayed(obtainMessage(HANDLE_SHOW_PROGRESS), next);
                    }
                    break;
                // Sent by showControls after six seconds or by scheduleHide after 100 ms. A newer
                // hide request replaces an older one.
                case MSG_HIDE:
                    view.hideControls();
                    break;
            }
        }
    }

    /**
     * Construction settings. Audio and gestures default to on and the title to empty. activity
     * must be a VideoPlayerActivity, because the constructor casts it.
     */
    public static class Options {
        public Activity activity;
        public PlayerControl controlListener;
        public SurfaceView surface;
        public ViewGroup parent;
        public boolean audioEnabled = true, gestureEnabled = true;
        public String videoTitle = "";

        public Options(Activity activity, PlayerControl controlListener) {
            this.activity = activity;
            this.controlListener = controlListener;
        }
    }

    /**
     * Seeks on every drag step, not only on release.
     */
    public class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (controlListener == null || !fromuser)
                return;
            // Maps thumb progress back to milliseconds, using long so the product does not
            // overflow. Progress 250 in a 120 000 ms video seeks to 30 000 ms.
            final int newposition = (int) (((long) progress * ((VideoPlayerActivity) controlListener).getPlaybackDuration()) / 1000L);
            ((VideoPlayerActivity) controlListener).seekTo(newposition);
            // The time text is not updated when the new position is 0.
            if (newposition != 0)
                currentTimeText.setText(formatTime(newposition));
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // showControls comes first because it sends progress messages. seeking is set and
            // those messages are removed afterwards, so the refresh cannot move the thumb during
            // the drag.
            showControls();
            seeking = true;
            eventHandler.removeMessages(ControlHandler.HANDLE_SHOW_PROGRESS);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // seeking is cleared before updateProgress, which would otherwise return early. The
            // refresh chain then restarts.
            seeking = false;
            updateProgress();
            updatePauseButton();
            showControls();
            eventHandler.sendEmptyMessage(ControlHandler.HANDLE_SHOW_PROGRESS);
        }
    }

    /**
     * A marker type with no methods. Every call goes through a cast to VideoPlayerActivity.
     */
    public interface PlayerControl {

    }

    /**
     * Hides the info text once its fade has ended (see ViewObserver.AnimationListener).
     */
    public static class InfoHideCallback implements VisibilityCallback {
        public final VideoControllerView controller;

        public InfoHideCallback(VideoControllerView controller) {
            this.controller = controller;
        }
    }

    /**
     * Shown on the next updateProgress, which writes the title on each refresh.
     */
    public void setVideoTitle(String title) {
        this.videoTitle = title;
    }

    /**
     * Refreshes the play/pause icon right away for the new listener. A null listener makes the
     * handlers and toggles return early.
     */
    public void setMediaPlayerControlListener(PlayerControl controlListener) {
        this.controlListener = controlListener;
        updatePauseButton();
    }
}
