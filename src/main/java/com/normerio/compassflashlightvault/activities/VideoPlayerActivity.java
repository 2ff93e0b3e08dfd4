/*
 * Plays vault videos, or a single video opened from an intent URI, on a surface view with an
 * overlay controller. onCreate reads either a serialized list and index from the "video_info"
 * bundle, or the intent's data URI. surfaceCreated then calls preparePlayer, which builds a fresh
 * MediaPlayer, and onPrepared starts playback. Resume positions and played flags are kept in the
 * shared PrefManager under keys built from each item's timestamp, so onPrepared can offer to
 * resume. onCompletion calls advanceTrack, which saves the position and loads the next item, going
 * back to the first after the last. Incoming calls, headset unplug and screen-off pause playback.
 */
package com.normerio.compassflashlightvault.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.OpenableColumns;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.gallery.MediaUtils;
import app.core.PermissionActivity;
import app.ui.listeners.LoopSwitchListener;
import app.ui.listeners.PlaybackCancelListener;
import app.ui.listeners.SeekDialogListener;
import app.ui.listeners.VideoControlsClickListener;
import app.ui.listeners.VideoDialogClickListener;
import app.model.FileInfo;
import app.player.controls.GestureHandler;
import app.player.controls.ItemInfo;
import app.player.controls.PrefManager;
import app.player.controls.VideoControllerView;

import com.normerio.compassflashlightvault.R;
import com.normerio.compassflashlightvault.VideoPlayer.VaultVideoPlayerSurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VideoPlayerActivity extends PermissionActivity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, VideoControllerView.PlayerControl, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener {
    /**
     * Path of the current list item, or the intent URI as a string; preparePlayer parses it back
     * with Uri.parse as the data source.
     */
    public String videoPath;
    public Uri videoUri;

    public VaultVideoPlayerSurfaceView surfaceView;
    public MediaPlayer mediaPlayer;
    public VideoControllerView controller;
    public View videoContainer, loadingView;

    public String videoTitle;
    public int videoWidth, videoHeight;
    public HeadsetPlugReceiver headsetReceiver;
    /**
     * completed is set true in onCompletion and cleared in onPrepared.
     */
    public boolean completed, paused;
    public Bundle extras;
    /**
     * Index into videoList of the playing item; advanceTrack sets it to -1 for a moment so that
     * its recursive call moves to index 0.
     */
    public int currentIndex;
    public ArrayList<ItemInfo> trackItems = new ArrayList<>();
    public PrefManager prefs;
    public AlertDialog dialog;
    /**
     * Passed to updateVideoLayout on configuration changes; onVideoSizeChanged always uses "Fit
     * Screen" instead.
     */
    public String scaleMode="Fit Screen";
    /**
     * Stays empty when the activity is opened from an intent URI, so onPrepared skips the resume
     * prompt.
     */
    public List<FileInfo> videoList=new ArrayList<>(); // 正在播放的视频列表




    /**
     * Saves the current position under "LP_TRACK_" plus the item's timestamp, then loads the next
     * item. An empty list finishes the activity. Example with 3 items at index 2: the index
     * becomes -1 and the method calls itself; saving is skipped because -1 is out of range, and 0
     * < 3 loads index 0.
     */
    public void advanceTrack () {
        if (videoList != null) {
            if (videoList.size() == 0) {
                VideoPlayerActivity.this.finish();
                return;
            }
            if (currentIndex >= 0 && currentIndex < videoList.size()) {
                long longPauseMillis = mediaPlayer.getCurrentPosition();
                String  id= videoList.get(currentIndex).timestamp +"";
                prefs.putLong("LP_TRACK_" + id, longPauseMillis);
            }
        }

        if (currentIndex + 1 < videoList.size()) {
            currentIndex++;
            loadTrack();
        } else {
            currentIndex = -1;
            advanceTrack();
        }
    }

    /**
     * Marks the item as played under "IS_PLAY_" plus its timestamp, then updates path, title, URI
     * and controller title before preparing. It needs a valid currentIndex and a non-null
     * controller, which advanceTrack only provides after a first playback.
     */
    public final void loadTrack() {
        String trackId = videoList.get(currentIndex).timestamp +"";
        prefs.putBoolean("IS_PLAY_" + trackId, true);
        videoPath=videoList.get(currentIndex).path;
         videoTitle=videoList.get(currentIndex).name;
        videoUri = MediaUtils.findOrInsertVideoUri(this,new File(videoPath));
        controller.setVideoTitle(videoTitle);
        preparePlayer();
    }


    /**
     * Create the player and, if needed, the controller
     */
    public final void preparePlayer() {
        // Releases any previous player first, so only one player holds the surface and the
        // decoder.
        if (mediaPlayer!= null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Keeps the display awake while the video is loaded.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnVideoSizeChangedListener( this);

        // Create controller
        if (controller == null) {
            // On the first video the controller is built with this activity as its player control.
            // On later videos the existing controller is reset to position 0 with the play icon,
            // and the seek goes through its listener, which is this activity.
            VideoControllerView.Options options = new VideoControllerView.Options(VideoPlayerActivity.this, VideoPlayerActivity.this);
            options.videoTitle = videoTitle;
            options.surface = surfaceView;
            options.audioEnabled = true;
            options.gestureEnabled = true;
            options.parent = findViewById(R.id.videoSurfaceContainer);
            controller = new VideoControllerView(options);
        } else {
            controller.seekBar.setProgress(0);
            controller.pauseButton.setImageResource(controller.playIconRes);
            ((VideoPlayerActivity) controller.controlListener).seekTo(0);
        }

        // The spinner stays visible until onPrepared hides it.
        loadingView.setVisibility(View.VISIBLE);
        try {
            // prepare() blocks until the source is ready. On any failure the user sees a toast and
            // the activity finishes.
            mediaPlayer.setDataSource(VideoPlayerActivity.this, Uri.parse(videoPath));
            mediaPlayer.prepare();
            // The prepared listener is registered only after the synchronous prepare() call.
            mediaPlayer.setOnPreparedListener(VideoPlayerActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.setDisplay(surfaceView.getHolder());
            Toast.makeText(VideoPlayerActivity.this, "Can't play this video", Toast.LENGTH_SHORT).show();
            VideoPlayerActivity.this.finish();
        }
        try {
            // Attaches the player to the surface; exceptions here are only logged.
            mediaPlayer.setDisplay(surfaceView.getHolder());
            mediaPlayer.getAudioSessionId();

        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pauses playback when a call comes in
     */
    public PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                try {

                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            controller.updatePauseButton();
                            controller.scheduleHide();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Handle back press
     */
    @Override
    public void onBackPressed() {
        // Back is ignored while there is no controller or the controls are locked.
        if (controller == null || controller.locked) {
            return;
        }

        // Stores the position the same way advanceTrack does, so the next opening of this item can
        // offer to resume.
        if (videoList != null) {
            if (currentIndex >= 0 && currentIndex < videoList.size()) {
                long longPauseMillis = mediaPlayer.getCurrentPosition();
                String  id= videoList.get(currentIndex).timestamp +"";
                prefs.putLong("LP_TRACK_" + id, longPauseMillis);
            }
        }
        // Releases the player and clears both references, so the later surfaceDestroyed and
        // onDestroy find nothing left to release.
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        controller = null;
        // Returns to HidePhotoVideoActivity in video mode; CLEAR_TOP drops any activities above an
        // existing instance of it.
        Intent i = new Intent(getApplicationContext(), HidePhotoVideoActivity.class);
        i.putExtra("Type","Video");
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();

    }


    /**
     * @param mp Media Player
     * Media Player onPrepared implementation
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        loadingView.setVisibility(View.GONE);
        surfaceView.setVisibility(View.VISIBLE);
        completed = false;
        videoHeight = mp.getVideoHeight();
        videoWidth = mp.getVideoWidth();
        // Orientation follows the frame shape. 1920x1080 gives sensor landscape; a square
        // 1080x1080 gives portrait, because width must be strictly greater.
        setRequestedOrientation(videoWidth > videoHeight ?
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE :
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        mediaPlayer.start();
        controller.updatePauseButton();


        mediaPlayer.setOnCompletionListener(VideoPlayerActivity.this);


        // The resume prompt is only considered when there is a list; URI launches leave it empty.
        boolean audioTrackState = false;
        if (!(videoList.size() <= 0)) {
            audioTrackState = true;
        }

        if (audioTrackState) {
            String id= videoList.get(currentIndex).timestamp +"";
            long rememberPaused = PrefManager.prefs.getLong("LP_TRACK_" +id, 0L);

            // The prompt needs a saved position other than 0 or -1 and a duration of at least 1000
            // ms. It is skipped when "ALWASE_START_TRACK_" is true. The Resume button receives the
            // saved position in milliseconds.
            if (rememberPaused != -1 && rememberPaused != 0 && mediaPlayer.getDuration() >= 1000) {
                audioTrackState = PrefManager.prefs.getBoolean("ALWASE_START_TRACK_", false);
                if (!audioTrackState) {

                    controller.onPlayPauseTapped();
                    CheckBox checkbox = new CheckBox(this);
                    checkbox.setText(getString(R.string.use_by_default));
                    checkbox.setTextColor(Color.WHITE);
                    // Both the checked and unchecked states map to the same grey, so the box tint
                    // does not change when toggled.
                    int[][] states = {
                            new int[]{-android.R.attr.state_checked},
                            new int[]{android.R.attr.state_checked}
                    };
                    int[] colors = new int[]{
                            Color.parseColor("#cccccc"),
                            Color.parseColor("#cccccc")
                    };
                    checkbox.setButtonTintList(new ColorStateList(states, colors));
                    checkbox.setOnCheckedChangeListener(new LoopSwitchListener(this));
                    LinearLayout ll = new LinearLayout(this);
                    ll.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    ));
                    // 1 is LinearLayout.VERTICAL.
                    ll.setOrientation(1);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
                    params.weight = 1.0f;

                    params.gravity = Gravity.START;
                    checkbox.setLayoutParams(params);

                    ll.setPadding(55,10, 10, 10 );
                    ll.addView(checkbox);

                    // create dialog box and input field
                    AlertDialog.Builder seekDialog = new AlertDialog.Builder(this, 4);
                    seekDialog.setView(ll);
                    seekDialog.setTitle(videoList.get(currentIndex).name);
                    seekDialog.setMessage(getString(R.string.resume_message));
                    seekDialog.setPositiveButton(getString(R.string.resume), new SeekDialogListener(this, rememberPaused));
                    seekDialog.setNegativeButton(getString(R.string.start_over), new VideoDialogClickListener(this));
                    seekDialog.setOnCancelListener(new PlaybackCancelListener(this));
                    seekDialog.show();
                }
            }
        }

        // If contains audio stream
        MediaPlayer.TrackInfo[] trackInfo = mediaPlayer.getTrackInfo();
        int numTracks = 0;
        for (int n = 0; n < trackInfo.length; n++) {
            if (trackInfo[n].getTrackType() == 2) {
                numTracks++;
            }
        }

        // Show/hide track buttons on controller
        controller.trackButton.setVisibility(numTracks > 1 ? View.VISIBLE : View.GONE);

        controller.showControls();

        // If locked, show lock icon
        if (controller.locked) {
            // When the controls are locked, the lock icon is shown for 5000 ms and then hidden
            // again.
            controller.lockIcon.setVisibility(View.VISIBLE);
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    controller.lockIcon.setVisibility(View.GONE);
                }
            }, 5000);
        }

        // Restores the music volume saved under "_volume" (default 8). Flags 0 means no system
        // volume UI is shown.
        controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, prefs.getInt("_volume", 8), 0);

    }



    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Guarded by the size that onPrepared stores, so calls before onPrepared are ignored.
        if ( videoHeight > 0 && videoWidth > 0) {
                surfaceView.updateVideoLayout (videoContainer.getWidth(), videoContainer.getHeight(),
                        mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight(), "Fit Screen");

            // Zoom limits of the surface, derived from the screen and the video's aspect ratio
            VaultVideoPlayerSurfaceView view = surfaceView;
            int mediaWidth = mediaPlayer.getVideoWidth();
            int mediaHeight = mediaPlayer.getVideoHeight();
            DisplayMetrics displayMetrics = view.getContext().getResources().getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            float ratio = view.getAspectRatio(mediaWidth, mediaHeight);
            // Landscape frames scale height limits from the screen height and widths by the ratio.
            // Example: a 1920x1080 video on a 1080x2340 portrait screen gives maxHeight 2340*4 =
            // 9360 and minHeight 1080/3 = 360, and the widths are those values times the ratio.
            // Portrait frames divide by the ratio instead.
            if (mediaWidth > mediaHeight) {
                if (widthPixels <= heightPixels) {
                    view.maxHeight = heightPixels * 4;
                    view.minHeight = mediaHeight / 3;
                    view.minWidth = (int) (view.minHeight * ratio);
                    view.maxWidth = (int) (view.maxHeight * ratio);
                } else {
                    view.maxWidth = widthPixels * 3;
                    view.minWidth = mediaWidth / 3;
                    view.minHeight = (int) (view.minWidth * ratio);
                    view.maxHeight = (int) (view.maxWidth * ratio);
                }
            } else {
                if (widthPixels > heightPixels) {
                    view.maxHeight = heightPixels * 4;
                    view.minHeight = mediaHeight / 3;
                    view.minWidth = (int) (view.minHeight / ratio);
                    view.maxWidth = (int) (view.maxHeight / ratio);
                } else {
                    view.maxWidth = widthPixels * 3;
                    view.minWidth = mediaWidth / 3;
                    view.minHeight = (int) (view.minWidth / ratio);
                    view.maxHeight = (int) (view.maxWidth / ratio);
                }
            }
        }
    }

    /**
     * Surface view implementation
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Builds a player if none exists (first launch, or after surfaceDestroyed released it),
        // then reattaches the display to the new surface.
        if (mediaPlayer == null) {
            preparePlayer();
        }
        mediaPlayer.setDisplay(surfaceView.getHolder());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // With no controller the player is fully released. Otherwise it is only paused and
        // detached, so it can reattach when the surface is created again.
        if (controller == null) {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } else if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.setDisplay(null);
        }
    }

    /**
     * These accessors return 0 or false when no player exists, so controller polling after release
     * gets a value instead of a NullPointerException.
     */
    public int getPlaybackPosition() {
        return (mediaPlayer != null) ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getPlaybackDuration() {
        return (mediaPlayer != null) ? mediaPlayer.getDuration() : 0;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(int pos) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(pos);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // After rotation, relayouts from the screen size and the current surface size using
        // scaleMode, but only once a video size is known.
        if (videoWidth > 0 && videoHeight > 0) {
            surfaceView.updateVideoLayout( GestureHandler.getScreenWidth( this),  GestureHandler.getScreenHeight( this),
                    surfaceView.getWidth(), surfaceView.getHeight(), scaleMode);
        }
    }

    @Override
    public void onDestroy() {
        // However the screen ends, the player is freed; back has already done so.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {

            // Stops call-state callbacks that onCreate registered. super.onDestroy runs inside the
            // same try, so an exception before it skips the call.
            TelephonyManager telephonyManager = (TelephonyManager) this
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            super.onDestroy();
        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses only when the screen has gone off; other pauses leave playback running.
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = powerManager.isInteractive();
        if (!isScreenOn && mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            controller.updatePauseButton();
        }

        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // would throw.
        unregisterReceiver(headsetReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume and removed on each pause, so unplug events arrive only while
        // in the foreground.
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, filter);
        // A video still playing on return is paused, and the user presses play to continue.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            controller.updatePauseButton();
        }


    }

    @Override
    public void onUserLeaveHint() {
        try {
            // Hides the controls when the user leaves through Home or the task switcher.
            controller.hideControls();
            super.onUserLeaveHint();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs a VM policy that enables no checks, replacing any existing one, before the
        // activity is set up.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);
        // Creates the shared preference store "VaultPlayerPref_Track" in private mode (0) on first
        // use; later activities reuse the same instance.
        if (PrefManager.instance == null) {
            PrefManager.instance = new PrefManager(this, "VaultPlayerPref_Track", 0);
        }
        prefs= PrefManager.instance;
        surfaceView = findViewById(R.id.videoSurface);
        videoContainer = findViewById(R.id.video_container);
        loadingView = findViewById(R.id.loading);

         extras = getIntent().getBundleExtra("video_info");
        if (extras!= null) {

            // In list mode the controller is not built here; preparePlayer builds it once
            // surfaceCreated fires.
            videoList = (List<FileInfo>)extras.getSerializable("video_list");
             currentIndex = extras.getInt("video_index");
            videoPath =videoList.get(currentIndex).path;
            videoTitle = videoList.get(currentIndex).name;
            if (videoPath != null && !videoPath.equals(""))
            {
                videoUri =MediaUtils.findOrInsertVideoUri(this,new File(videoPath));
            }
        }
        else {
            // In URI mode the controller is built here. The title comes from the provider's
            // DISPLAY_NAME for content URIs, otherwise from the last path segment.
            videoUri = getIntent().getData();
            videoPath = videoUri.toString();

            if (controller == null) {
                VideoControllerView.Options options = new VideoControllerView.Options(this, this);
                // --- get video title ---
                String filename = null;
                if (Objects.equals(videoUri.getScheme(), "content")) {
                    Cursor returnCursor =
                            this.getContentResolver().query(videoUri, null, null, null, null);

                    if (returnCursor != null) {
                        try {
                            if (returnCursor.moveToFirst()) {
                                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                filename = returnCursor.getString(nameIndex);
                            }
                        } finally {
                            returnCursor.close();
                        }
                    }
                }
                if (filename == null) {
                    filename = videoUri.getPath();
                    // Example: "/storage/movies/clip.mp4" gives "clip.mp4". A path without '/' is
                    // used whole.
                    int cut = filename.lastIndexOf('/');
                    if (cut != -1) {
                        filename = filename.substring(cut + 1);
                    }
                }
                options.videoTitle = filename;
                options.surface = surfaceView;
                options.audioEnabled = true;
                options.gestureEnabled = true;
                options.parent = findViewById(R.id.videoSurfaceContainer);
                controller = new VideoControllerView(options);
            }
        }
        // Surface callbacks drive player creation, so nothing plays until the surface exists.
        surfaceView.getHolder().addCallback(this);
        videoContainer.setOnClickListener(new VideoControlsClickListener(this));




        //*********************************************Telephone Handling*********************************//

        TelephonyManager telephonyManager = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        // Only created here; registration waits for onResume, which always follows onCreate.
        headsetReceiver = new HeadsetPlugReceiver();

    }

    /**
     * On completion, skip to next track
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Rewinds the controller's view of the video before advanceTrack saves the position and
        // moves on.
        completed = true;
        VideoControllerView controller = this.controller;
        controller.seekBar.setProgress(0);
        controller.pauseButton.setImageResource(controller.playIconRes);
        ((VideoPlayerActivity) controller.controlListener).seekTo(0);
        advanceTrack();
    }

    public class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                    // The "state" extra is 0 on unplug. Only unplug pauses playback, and -1
                    // (missing) is ignored.
                    int state = intent.getIntExtra("state", -1);
                    if (state == 0) {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            controller.scheduleHide();
                            mediaPlayer.pause();
                        }
                    }

            }
        }
    }
}
