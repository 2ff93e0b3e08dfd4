/*
 * Robolectric tests for the hidden-video vault: listing ".aes" files in FileStorage.videoDir,
 * picking device videos to hide, and VideoPlayerActivity's controls, gestures, resume offers and
 * cleanup. setUp registers a media content provider, makes AsyncTasks run inline, resets app
 * singletons and static selection state and recreates the storage folders, so no test sees
 * another's state. hideThree seeds three hidden files and gives the MediaPlayer shadow their
 * duration. play opens the vault, taps a row, builds the player from the started Intent, then
 * calls surfaceCreated and the prepared listener by hand, as the shadow surface and player fire
 * neither. The static player controller lets a test drive lifecycle and configuration changes
 * afterwards.
 */
package com.normerio.compassflashlightvault.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.normerio.compassflashlightvault.MyApplication;
import com.normerio.compassflashlightvault.R;
import com.normerio.compassflashlightvault.vidgallary.VideoFolderActivity;
import com.normerio.compassflashlightvault.vidgallary.VideoListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.core.FileStorage;
import app.core.InfoDialog;
import app.device.PrefsManager;
import app.model.FileInfo;
import app.player.controls.PrefManager;
import app.player.controls.VideoControllerView;

/** Issue 7: hidden videos (list, pick and hide, play) and the player's rules. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /**
     * External storage root for this test, read after the singletons are reset.
     */
    File ext;

    @Before
    public void setUp() {
        // Content queries made by the vault and the folder picker resolve against this
        // MediaProvider under the "media" authority.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // With Runnable::run each AsyncTask body runs at once inside execute; only its posted
        // result still needs idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // a device's player reports 0 before it has a source; the shadow's has no media info then
        ShadowMediaPlayer.setCreateListener((mp, s) -> ReflectionHelpers.setField(s, "mediaInfo", new ShadowMediaPlayer.MediaInfo(0, 0)));
        // app singletons would otherwise keep the preferences of an earlier test's application
        PrefManager.instance = null;
        PrefsManager.instance = null;
        // The application keeps its own reference, so it is pointed at the fresh instance built
        // for this test's application.
        MyApplication.getInstance().prefsManager = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        // Static flags reset so a vault or selection count from an earlier test does not carry
        // over.
        MyApplication.initialized = false;
        HidePhotoVideoActivity.selectedCount = 0;
        // A known middle brightness, so the upward brightness swipe has room to raise it.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        ext = Environment.getExternalStorageDirectory();
        // Creates the vault folders, including videoDir and the share temp folder, under this
        // test's external storage.
        FileStorage.initDirectories();
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
        PrefManager.instance = null;
        PrefsManager.instance = null;
    }

    /**
     * Makes a zero-padded file of size bytes that starts with its name; name length must not
     * exceed size or arraycopy throws. Size matters because the folder picker skips files under 1
     * KB, and time sets the sort order.
     */
    static File write(File dir, String name, int size, long time) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        byte[] data = new byte[size];
        System.arraycopy(name.getBytes(), 0, data, 0, name.length());
        Files.write(f.toPath(), data);
        f.setLastModified(time);
        return f;
    }

    /** Three hidden videos, newest first: a, b, c; the media player shadow is told each one's duration. */
    static void hideThree(int durationMs) throws IOException {
        // Times come out as 3,000,000, 2,000,000 and 1,000,000 for i = 0, 1, 2, so a is newest and
        // the list order is a, b, c.
        String[] names = {"a.mp4.aes", "b.mkv.aes", "c.mp4.aes"};
        for (int i = 0; i < names.length; i++) {
            File f = write(FileStorage.videoDir, names[i], 2048, 3_000_000L - i * 1_000_000L);
            // Registers the duration under the same data source the player gets for this path, so
            // the shadow can prepare it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(f.getAbsolutePath())),
                    new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        }
    }

    static void idle() {
        // Runs only work already due on the main looper; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        // Moves the clock forward by ms, running delayed posts such as progress updates, playback
        // advance and hiding of the info text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static ActivityController<HidePhotoVideoActivity> vault() {
        // The "Type" extra set to "Video" makes the vault show hidden videos.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HidePhotoVideoActivity.class).putExtra("Type", "Video");
        ActivityController<HidePhotoVideoActivity> c = Robolectric.buildActivity(HidePhotoVideoActivity.class, i).setup();
        idle();
        return c;
    }

    static View row(RecyclerView rv, int position) {
        // Pending adapter changes and layout must run first, or the holder looked up can be
        // missing or stale.
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String title(androidx.appcompat.app.AppCompatActivity a) {
        return a.getSupportActionBar().getTitle().toString();
    }

    /**
     * Static so play() can return the activity while tests still reach its controller for
     * configurationChange and pause, stop and destroy.
     */
    static ActivityController<VideoPlayerActivity> player;

    /** Taps the hidden video at position, then lets the surface come up and the player report it is prepared. */
    static VideoPlayerActivity play(int position) {
        HidePhotoVideoActivity list = vault().get();
        row(list.recyclerView, position).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), open.getComponent().getClassName());
        player = Robolectric.buildActivity(VideoPlayerActivity.class, open).setup();
        VideoPlayerActivity p = player.get();
        // The callbacks are copied into a set first, so a callback that registers or removes
        // callbacks during surfaceCreated does not disturb this loop.
        for (SurfaceHolder.Callback cb : new HashSet<>(shadowOf(p.surfaceView).getFakeSurfaceHolder().getCallbacks())) {
            cb.surfaceCreated(p.surfaceView.getHolder());
        }
        // Firing the prepared listener is what lets the player start playing, which the shadow
        // does not do by itself.
        shadowOf(p.mediaPlayer).invokePreparedListener();
        idle();
        return p;
    }

    /**
     * Down, one move and up, 20 ms apart; in these tests horizontal swipes seek, vertical ones at
     * x 40 change brightness and at x 300 change volume.
     */
    static void swipe(View v, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x2, y2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    static long savedPosition(VideoPlayerActivity p, int index) {
        // Reads the resume key "LP_TRACK_" plus the video's timestamp from the player's
        // preferences, or -1 when nothing was saved.
        return PrefManager.prefs.getLong("LP_TRACK_" + p.videoList.get(index).timestamp, -1);
    }

    @Test
    public void listShowsHiddenVideosWithShareUnhideDeleteAndLayoutToggle() throws IOException {
        hideThree(60_000);
        HidePhotoVideoActivity a = vault().get();
        assertEquals(3, a.mediaItems.size());
        HashSet<Long> ids = new HashSet<>();
        for (FileInfo f : a.mediaItems) ids.add(f.timestamp);
        // every video has its own media-store id, so each one has its own resume key
        assertEquals(3, ids.size());
        assertFalse(ids.contains(0L));
        // Row 0 is a.mp4.aes, the newest; its play badge must be shown.
        ImageView badge = row(a.recyclerView, 0).findViewById(R.id.img_gridview_item_video_play);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // the badge has its own art, not the thumbnail's placeholder
        assertEquals(R.drawable.ic_video_play, shadowOf(badge.getDrawable()).getCreatedFromResId());

        // List layout shows the name without the ".aes" suffix.
        shadowOf(a).clickMenuItem(R.id.item_grid_list);
        assertFalse(a.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("a.mp4", text(row(a.recyclerView, 0).findViewById(R.id.tvPhotoVideoName)));

        // A long press starts selection with row 0; sharing then leaves a copy named a.mp4 in
        // tmpShareDir.
        row(a.recyclerView, 0).performLongClick();
        a.findViewById(R.id.llSharePhoto).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertTrue(new File(FileStorage.tmpShareDir, "a.mp4").exists());
        // The chooser result is delivered back so the activity can finish its share flow.
        shadowOf(a).receiveResult(chooser, android.app.Activity.RESULT_OK, null);
        idle();

        // Row 1 is b.mkv.aes; unhiding puts b.mkv in the folder-plus directory and cuts the list
        // from 3 to 2.
        row(a.recyclerView, 1).performClick();
        a.findViewById(R.id.llUnhidesPhoto).performClick();
        InfoDialog unhide = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("Unhide videos", text(unhide.titleView));
        unhide.okButton.performClick();
        idle();
        assertTrue(new File(FileStorage.getFolderPlusDir(), "b.mkv").exists());
        assertEquals(2, a.mediaItems.size());

        // With b gone the rows are a and c, so row 1 is now c.mp4.aes, the one deleted.
        shadowOf(a).clickMenuItem(R.id.item_options);
        row(a.recyclerView, 1).performClick();
        a.findViewById(R.id.llDEleteAPhoto).performClick();
        ((InfoDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        assertFalse(new File(FileStorage.videoDir, "c.mp4.aes").exists());
        assertEquals(1, a.mediaItems.size());
    }

    @Test
    public void pickFromVideoFoldersPreviewAndHide() throws IOException {
        // Trip holds x, y and tiny.mp4, which is under 1 KB; DCIM holds z, the newest of all.
        File trip = new File(ext, "Movies/Trip");
        write(trip, "x.mp4", 2048, 2_000_000L);
        write(trip, "y.mp4", 2048, 1_000_000L);
        write(trip, "tiny.mp4", 100, 1_000_000L);
        write(new File(ext, "DCIM"), "z.mp4", 2048, 3_000_000L);
        ActivityController<HidePhotoVideoActivity> vault = vault();
        shadowOf(vault.get()).clickMenuItem(R.id.item_hide_add);
        Intent pick = shadowOf(vault.get()).getNextStartedActivity();
        assertEquals(VideoFolderActivity.class.getName(), pick.getComponent().getClassName());

        VideoFolderActivity folders = Robolectric.buildActivity(VideoFolderActivity.class, pick).setup().get();
        idle();
        // one row per folder, newest video's folder first; files under 1 KB are not counted
        assertEquals(2, folders.folderList.getAdapter().getItemCount());
        // DCIM is first because z's time, 3,000,000, is newest; its count is singular, Trip's is
        // plural.
        assertEquals("1 Video", text(row(folders.folderList, 0).findViewById(R.id.tvTotalVideo)));
        View tripRow = row(folders.folderList, 1);
        assertEquals("Trip", text(tripRow.findViewById(R.id.tvVideoFolderName)));
        assertEquals("2 Videos", text(tripRow.findViewById(R.id.tvTotalVideo)));
        tripRow.performClick();
        // The folder row opens its list for a result.
        Intent open = shadowOf(folders).getNextStartedActivityForResult().intent;

        VideoListActivity l = Robolectric.buildActivity(VideoListActivity.class, open).setup().get();
        idle();
        assertEquals("Trip", title(l));
        assertEquals(2, l.videoRecycler.getAdapter().getItemCount());
        row(l.videoRecycler, 0).performClick();
        // While anything is selected the title reads selected/total instead of the folder name.
        assertEquals("1/2", title(l));
        View selectAll = l.findViewById(R.id.llSelectForHide);
        selectAll.performClick();
        assertEquals("2/2", title(l));
        assertEquals("Unselect", text(l.selectText));
        selectAll.performClick();
        // A second select-all clears the selection and the title goes back to the folder name.
        assertEquals("Trip", title(l));
        l.findViewById(R.id.llHideSelectedPhoto).performClick();
        // With nothing selected, hide only shows this toast, worded as the app words it.
        assertEquals("No audio selected", ShadowToast.getTextOfLatestToast());

        // a long press previews the video; rlbbtm closes the preview
        String path = l.videos.get(0).path;
        row(l.videoRecycler, 0).performLongClick();
        Intent preview = shadowOf(l).getNextStartedActivity();
        assertEquals(path, preview.getStringExtra("path"));
        DemoVideoView demo = Robolectric.buildActivity(DemoVideoView.class, preview).setup().get();
        demo.findViewById(R.id.rlbbtm).performClick();
        assertTrue(demo.isFinishing());

        // Reselects row 0, so this time hide asks for confirmation.
        row(l.videoRecycler, 0).performClick();
        l.findViewById(R.id.llHideSelectedPhoto).performClick();
        InfoDialog ask = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to hide selected Video", text(ask.messageView));
        ask.okButton.performClick();
        idle();
        String name = new File(path).getName();
        // The vault copy is the old name plus ".aes"; read back and trimmed of zero padding, its
        // content is the name that write() put there.
        assertEquals(name, new String(Files.readAllBytes(new File(FileStorage.videoDir, name + ".aes").toPath())).trim());
        assertFalse(new File(path).exists());
        // After hiding, the list reopens the vault with Type "Video" and finishes itself.
        Intent back = shadowOf(l).getNextStartedActivity();
        assertEquals(HidePhotoVideoActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Video", back.getStringExtra("Type"));
        assertTrue(l.isFinishing());
        // The vault reloads its list on resume, so the newly hidden file appears.
        vault.pause().resume();
        assertEquals(name + ".aes", vault.get().mediaItems.get(0).name);
    }

    @Test
    public void playerPlaysWithWorkingControls() throws IOException {
        hideThree(60_000);
        VideoPlayerActivity p = play(0);
        VideoControllerView c = p.controller;
        assertTrue(p.isPlaying());
        assertEquals("a.mp4.aes", text(c.titleText));
        // The default shadow reports no tracks, so the audio-track button stays hidden.
        assertEquals(View.GONE, c.trackButton.getVisibility());

        c.pauseButton.performClick();
        assertFalse(p.isPlaying());
        c.pauseButton.performClick();
        assertTrue(p.isPlaying());

        c.nextButton.performClick();
        assertEquals(1, p.currentIndex);
        assertEquals("b.mkv.aes", text(c.titleText));

        // Lock hides the seek bar and shows a lock icon; back is ignored until the icon is tapped.
        c.lockButton.performClick();
        assertEquals(View.INVISIBLE, c.seekBar.getVisibility());
        assertEquals(View.VISIBLE, c.lockIcon.getVisibility());
        p.onBackPressed();
        assertFalse(p.isFinishing());
        c.lockIcon.performClick();
        assertEquals(View.VISIBLE, c.seekBar.getVisibility());

        // The fullscreen button switches the scale mode and names it in the info text, which hides
        // itself within 1.5 s.
        c.fullscreenButton.performClick();
        assertEquals("Crop", p.scaleMode);
        assertEquals("Crop", text(c.infoText));
        idleFor(1500);
        assertEquals(View.GONE, c.infoText.getVisibility());

        int orientation = p.getRequestedOrientation();
        c.rotationButton.performClick();
        assertNotEquals(orientation, p.getRequestedOrientation());
        // the turn keeps the same player on the same video and position, with no resume offer
        idleFor(2000);
        int at = p.getPlaybackPosition();
        // Cleared so any dialog shown during the configuration change would be detected.
        ShadowAlertDialog.reset();
        RuntimeEnvironment.setQualifiers("+land");
        // The same instance comes back from configurationChange, so the activity is not recreated
        // on the turn.
        assertSame(p, player.configurationChange().get());
        assertEquals(1, p.currentIndex);
        assertTrue(p.isPlaying());
        assertEquals(at, p.getPlaybackPosition(), 100);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AudioManager audio = (AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Mute drops the music stream to 0; a second tap restores the earlier volume.
        c.muteButton.performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        c.muteButton.performClick();
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void seekBarAndSwipesSeekAndSetBrightnessAndVolume() throws IOException {
        hideThree(60_000);
        VideoPlayerActivity p = play(0);
        VideoControllerView c = p.controller;
        // Progress runs to 1000 over the whole clip: 250 / 1000 × 60,000 ms = 15,000 ms.
        c.seekListener.onProgressChanged(c.seekBar, 250, true);
        idle();
        assertEquals(15_000, p.getPlaybackPosition());

        // A 160 px swipe right from x 40 moves forward at least 800 ms, and the info text shows
        // the 60 s duration.
        swipe(c, 40, 200, 200, 200);
        idle();
        assertTrue(p.getPlaybackPosition() >= 15_800);
        assertTrue(text(c.infoText).contains(" / 01 : 00"));

        float brightness = p.getWindow().getAttributes().screenBrightness;
        // Swiping up on the left side, from y 300 to 200, raises window brightness from the 128
        // set in setUp.
        swipe(c, 40, 300, 40, 200);
        assertTrue(p.getWindow().getAttributes().screenBrightness > brightness);

        AudioManager audio = (AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Swiping up on the right side raises the music volume; the center overlay is gone once
        // the gesture ends.
        swipe(c, 300, 300, 300, 100);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
        assertEquals(View.GONE, c.centerLayout.getVisibility());
    }

    @Test
    public void backSavesThePositionAndTheVideoOffersToResumeThere() throws IOException {
        hideThree(60_000);
        VideoPlayerActivity p = play(0);
        // Five seconds of playback give a non-zero position to save.
        idleFor(5000);
        long at = p.getPlaybackPosition();
        // Back saves the position under a's key, returns to the vault with CLEAR_TOP and finishes.
        p.onBackPressed();
        assertEquals(at, savedPosition(p, 0));
        Intent back = shadowOf(p).getNextStartedActivity();
        assertEquals(HidePhotoVideoActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(p.isFinishing());

        // a has a saved position, so playback waits for the answer to the resume offer.
        VideoPlayerActivity again = play(0);
        AlertDialog resume = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Resume from where you stopped?", shadowOf(resume).getMessage().toString());
        assertFalse(again.isPlaying());
        resume.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(again.isPlaying());
        // Resuming starts within 100 ms of the saved position.
        assertEquals(at, again.getPlaybackPosition(), 100);
    }

    @Test
    public void resumeKeyIsPerVideoAndTheOfferCanBeTurnedOffOrSkippedForShortClips() throws IOException {
        hideThree(60_000);
        VideoPlayerActivity p = play(0);
        idleFor(3000);
        p.onBackPressed();
        ShadowAlertDialog.reset();
        // another video has its own key, so nothing is offered
        assertTrue(play(1).isPlaying());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        play(0);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The "don't ask again" checkbox is the first child of the dialog's custom LinearLayout.
        CheckBox always = (CheckBox) ((LinearLayout) shadowOf(offer).getView()).getChildAt(0);
        assertEquals("Always start over, don't ask again", always.getText().toString());
        always.setChecked(true);
        // Start over with the box checked turns the offer off, so the next play of a starts near 0
        // with no dialog.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        ShadowAlertDialog.reset();
        VideoPlayerActivity fromStart = play(0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(fromStart.isPlaying());
        assertTrue(fromStart.getPlaybackPosition() < 1000);
    }

    @Test
    public void shortClipIsNeverOfferedAResume() throws IOException {
        hideThree(900);
        VideoPlayerActivity p = play(0);
        idleFor(500);
        p.onBackPressed();
        // The position is still saved; only the offer is skipped for a 900 ms clip.
        assertTrue(savedPosition(p, 0) > 0);
        ShadowAlertDialog.reset();
        play(0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void nextPreviousAndCompletionWrapAroundSavingTheLeftVideosPosition() throws IOException {
        hideThree(60_000);
        // Starts at c, the last video, so next wraps to 0 and previous wraps back to 2.
        VideoPlayerActivity p = play(2);
        idleFor(2000);
        long at = p.getPlaybackPosition();
        p.controller.nextButton.performClick();
        assertEquals(0, p.currentIndex);
        // Leaving c by next saves c's position under c's own key.
        assertEquals(at, savedPosition(p, 2));
        p.controller.previousButton.performClick();
        assertEquals(2, p.currentIndex);
        assertEquals("c.mp4.aes", p.videoTitle);
        // The new video must report prepared before completion is fired; completion then advances,
        // wrapping from 2 to 0.
        shadowOf(p.mediaPlayer).invokePreparedListener();
        shadowOf(p.mediaPlayer).invokeCompletionListener();
        assertEquals(0, p.currentIndex);
    }

    @Test
    public void seekBarSpansTheWholeDurationAndIgnoresProgrammaticChanges() throws IOException {
        hideThree(60_000);
        VideoPlayerActivity p = play(0);
        VideoControllerView c = p.controller;
        // Paused, so the position changes only through the seeks below.
        c.pauseButton.performClick();
        // Full-scale progress of 1000 maps to the full 60,000 ms.
        c.seekListener.onProgressChanged(c.seekBar, 1000, true);
        idle();
        assertEquals(60_000, p.getPlaybackPosition());
        // A change with fromUser false is ignored, so the position stays at 60,000.
        c.seekListener.onProgressChanged(c.seekBar, 0, false);
        idle();
        assertEquals(60_000, p.getPlaybackPosition());
        c.seekListener.onProgressChanged(c.seekBar, 0, true);
        idle();
        assertEquals(0, p.getPlaybackPosition());
        p.seekTo(30_000);
        idle();
        c.updateProgress();
        // 30,000 of 60,000 ms gives 30,000 × 1000 / 60,000 = 500.
        assertEquals(500, c.seekBar.getProgress());
    }

    /** A decoder with one video and two audio tracks; the player shadow stands in for the rest. */
    @Implements(MediaPlayer.class)
    public static class ShadowTwoTrackPlayer extends ShadowMediaPlayer {
        static int selected = 1;

        static MediaPlayer.TrackInfo track(int type) {
            // TrackInfo has no public constructor, so it is built by reflection from a type and an
            // empty MediaFormat.
            return ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class,
                    ClassParameter.from(int.class, type), ClassParameter.from(MediaFormat.class, new MediaFormat()));
        }

        @Implementation
        protected MediaPlayer.TrackInfo[] getTrackInfo() {
            return new MediaPlayer.TrackInfo[]{track(1), track(2), track(2)};
        }

        @Implementation
        protected int getSelectedTrack(int type) {
            return selected;
        }

        @Implementation
        protected void selectTrack(int index) {
            selected = index;
        }
    }

    @Test
    @Config(shadows = ShadowTwoTrackPlayer.class)
    public void audioTrackDialogSwitchesTracks() throws IOException {
        hideThree(60_000);
        VideoPlayerActivity p = play(0);
        VideoControllerView c = p.controller;
        // Two audio tracks make the track button visible.
        assertEquals(View.VISIBLE, c.trackButton.getVisibility());
        int before = p.getPlaybackPosition();
        // Opening the track dialog pauses playback.
        c.trackButton.performClick();
        assertFalse(p.isPlaying());
        AlertDialog tracks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select audio track", shadowOf(tracks).getTitle().toString());
        assertEquals(2, shadowOf(tracks).getItems().length);
        // Item 1 is the second audio track, which is track index 2.
        shadowOf(tracks).clickOnItem(1);
        idle();
        assertEquals(2, ShadowTwoTrackPlayer.selected);
        assertTrue(p.isPlaying());
        // After the switch, playback resumes about 800 ms past the position read before the
        // dialog, within 100 ms.
        assertEquals(before + 800, p.getPlaybackPosition(), 100);
        assertFalse(tracks.isShowing());
    }

    @Test
    public void playerEndedWithoutBackFreesThePlayerAndTheAudioFocus() throws IOException {
        hideThree(60_000);
        VideoPlayerActivity p = play(0);
        MediaPlayer mp = p.mediaPlayer;
        AudioManager audio = (AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        // Ending the activity by lifecycle, without back, has to release the player and abandon
        // the same focus listener it requested.
        player.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
        assertSame(focus, shadowOf(audio).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void videoListWaitsForItsLoadKeepsTheSelectionOnCancelAndAnOriginalWhoseCopyFails() throws IOException {
        File trip = new File(ext, "Movies/Trip");
        File x = write(trip, "x.mp4", 2048, 2_000_000L);
        write(trip, "y.mp4", 2048, 1_000_000L);
        List<Runnable> background = new ArrayList<>();
        // Load tasks are collected here and run only when the test runs them.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("VideoFolderActivity", trip.getAbsolutePath());
        VideoListActivity l = Robolectric.buildActivity(VideoListActivity.class, open).setup().get();
        // The load body runs, but its result is still posted on the main looper, so the list shows
        // nothing yet.
        background.remove(0).run();
        // the videos are read but not shown yet: select-all selects nothing
        View selectAll = l.findViewById(R.id.llSelectForHide);
        selectAll.performClick();
        assertEquals(0, l.selectedCount);
        // Idling delivers the loaded videos; later tasks run inline again.
        idle();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        selectAll.performClick();
        assertEquals("2/2", title(l));

        // Cancel keeps both videos selected.
        l.findViewById(R.id.llHideSelectedPhoto).performClick();
        InfoDialog cancelled = (InfoDialog) ShadowDialog.getLatestDialog();
        cancelled.cancelButton.performClick();
        // Cancel keeps the selection, so hide asks again
        l.findViewById(R.id.llHideSelectedPhoto).performClick();
        assertNotSame(cancelled, ShadowDialog.getLatestDialog());
        // storage is full for x's vault copy: x stays where it was
        Files.createSymbolicLink(new File(FileStorage.videoDir, "x.mp4.aes").toPath(), Paths.get("/dev/full"));
        ((InfoDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        idle();
        assertTrue(x.exists());
        assertTrue(new File(FileStorage.videoDir, "y.mp4.aes").exists());
    }
}
