/*
 * Robolectric tests of the hidden-audio screens: HiddenAudioActivity listing, playing, selecting,
 * deleting, sharing and unhiding vault files, and AudioGalleryActivity and MusicPickerrActivy
 * picking device audio to hide. setUp makes AsyncTasks run inline, gives every MediaPlayer source
 * a 3000 ms duration, registers the media provider and recreates the storage directories. Each
 * test writes its own files with fixed sizes and modification times, then drives the UI through
 * clicks, menu items and the latest InfoDialog. tearDown restores the executor and the static
 * MyApplication.initialized flag.
 */
package com.normerio.compassflashlightvault.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.normerio.compassflashlightvault.MyApplication;
import com.normerio.compassflashlightvault.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.core.AudioPlayerView;
import app.core.FileStorage;
import app.core.InfoDialog;
import app.preview.MusicPreviewDialog;

/** Hidden audio: list, play, select and act, pick and hide, and the second picker. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    private File vault;
    private File sdcard;

    @Before
    public void setUp() {
        // AsyncTasks run inline; their onPostExecute still waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The 3000 ms duration is why the end time reads "00:03" and why idling 3100 ms reaches
        // the end of a track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The inMediaStore checks query this provider, so it must be registered before any
        // activity indexes or removes files.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // initialized is static and one test sets it to true, so it is reset here and in tearDown,
        // and no test inherits another's value.
        MyApplication.initialized = false;
        // vault is read after initDirectories; the tests write .aes files straight into it.
        FileStorage.initDirectories();
        vault = FileStorage.getAudioDir();
        sdcard = Environment.getExternalStorageDirectory();
    }

    @After
    public void tearDown() {
        // Null clears the inline executor set in setUp.
        ShadowPausedAsyncTask.overrideExecutor(null);
        MyApplication.initialized = false;
    }

    /**
     * Writes size zero bytes to dir/name and sets its modification time, creating dir if needed.
     * The size drives the listed size and the time drives the newest-first order; an IOException
     * is rethrown unchecked, so callers need no throws clause.
     */
    private static File write(File dir, String name, int size, long modified) {
        dir.mkdirs();
        File file = new File(dir, name);
        try {
            Files.write(file.toPath(), new byte[size]);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        file.setLastModified(modified);
        return file;
    }

    /** Two hidden files: "new.mp3" (row 0) and "old.mp3" (row 1). */
    private HiddenAudioActivity startWithTwo() {
        // 1024 bytes give the "1 KB" shown for new.mp3, and its later time of 2_000_000 puts it
        // above old.mp3 in the newest-first list.
        write(vault, "old.mp3.aes", 2048, 1_000_000L);
        write(vault, "new.mp3.aes", 1024, 2_000_000L);
        return start(HiddenAudioActivity.class);
    }

    /**
     * setup runs create, start and resume; idling the main looper afterwards lets onPostExecute
     * run, because setUp makes only the background part inline.
     */
    private static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The title shows either the plain screen name or a selected/total count such as "1/2".
     */
    private static String title(AppCompatActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The row is built through the adapter, so performItemClick hands the item-click listener a
     * real row view for that position.
     */
    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /**
     * The listener is called directly with a null view, so it is driven by the position alone.
     */
    private static void longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
    }

    /**
     * Idles first so a pending layout pass binds the rows; a position that is not laid out gives
     * null and then a NullPointerException on itemView.
     */
    private static View row(RecyclerView list, int position) {
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The latest dialog must be an InfoDialog; OK is pressed and the looper idled so the work it
     * starts finishes before the asserts.
     */
    private static void confirm() {
        InfoDialog dialog = (InfoDialog) ShadowDialog.getLatestDialog();
        dialog.okButton.performClick();
        idle();
    }

    /**
     * File.list has no defined order, so names are sorted before comparing; dir must exist, or
     * list returns null and sort throws.
     */
    private static String[] names(File dir) {
        String[] names = dir.list();
        Arrays.sort(names);
        return names;
    }

    /**
     * The test does not fix folder order, so positions are scanned for the row whose name text
     * matches; no match fails with an AssertionError.
     */
    private int indexOfFolder(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text(row(list, i), R.id.tvAudioFolderName).equals(name)) {
                return i;
            }
        }
        throw new AssertionError("no folder " + name);
    }

    /**
     * Queries the Files collection of the external volume by exact path; a count above zero means
     * MediaStore still has a row for the file.
     */
    private boolean inMediaStore(File file) {
        Cursor cursor = MyApplication.getInstance().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{"_data"}, "_data = ?", new String[]{file.getAbsolutePath()}, null);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    // Job 1: list

    @Test
    public void listsHiddenAudioNewestFirstWithNameAndSize() {
        HiddenAudioActivity activity = startWithTwo();
        ListView list = activity.findViewById(R.id.listview);

        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("new.mp3", text(first, R.id.txtaudio));
        assertEquals("1 KB", text(first, R.id.tvAudiosize));
        assertEquals("old.mp3", text(list.getAdapter().getView(1, null, list), R.id.txtaudio));
        // With files present, the no-files layout stays GONE and the title is plain "Music" with
        // no count.
        assertEquals(View.GONE, activity.findViewById(R.id.lout_no_files).getVisibility());
        assertEquals("Music", title(activity));
    }

    @Test
    public void emptyCurrentVaultShowsEmptyView() {
        // a file in the real vault is not part of the fake vault
        write(vault, "real.mp3.aes", 10, 1_000L);
        MyApplication.initialized = true;

        HiddenAudioActivity activity = start(HiddenAudioActivity.class);

        // Zero items in audioList puts the no-files layout on screen.
        assertEquals(0, activity.audioList.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lout_no_files).getVisibility());
    }

    // Job 2: play

    @Test
    public void tapPlaysAndPlayerControlsWork() {
        HiddenAudioActivity activity = startWithTwo();
        ListView list = activity.findViewById(R.id.listview);

        // Outside select mode, a tap builds a new playerController at row 0 and shows the player
        // layout.
        tap(list, 0);
        AudioPlayerView player = activity.playerController;
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fmPLayerLayout).getVisibility());
        PhotosTest.assertListBetween(activity.findViewById(R.id.toolbar), list, activity.findViewById(R.id.fmPLayerLayout));
        assertTrue(player.player.isPlaying());
        assertEquals("new.mp3", player.songNameView.getText().toString());
        // The end time is the 3000 ms duration from setUp, shown as minutes and seconds.
        assertEquals("00:03", player.endTimeView.getText().toString());

        player.playPauseView.performClick();
        assertFalse(player.player.isPlaying());
        player.playPauseView.performClick();
        assertTrue(player.player.isPlaying());

        // With two rows, next from row 0 goes to row 1.
        player.nextView.performClick();
        assertEquals("old.mp3", player.songNameView.getText().toString());
        // next wraps from the last row to the first, previous from the first to the last
        player.nextView.performClick();
        assertEquals("new.mp3", player.songNameView.getText().toString());
        player.previousView.performClick();
        assertEquals("old.mp3", player.songNameView.getText().toString());

        // at the end of "old.mp3" the next track, wrapped to the first row, starts by itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals("new.mp3", player.songNameView.getText().toString());
        assertTrue(player.player.isPlaying());

        SeekBar seekBar = player.seekBar;
        SeekBar.OnSeekBarChangeListener seek = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Starting a touch pauses playback; stopping seeks to the bar's progress of 2000 ms and
        // resumes.
        seek.onStartTrackingTouch(seekBar);
        assertFalse(player.player.isPlaying());
        seekBar.setProgress(2000);
        seek.onStopTrackingTouch(seekBar);
        idle();
        assertTrue(player.player.isPlaying());
        assertEquals(2000, player.player.getCurrentPosition());

        // Closing hides the player and brings back both menu items that the tap hid.
        player.findViewById(R.id.tvClose).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.fmPLayerLayout).getVisibility());
        assertTrue(activity.optionsMenuItem.isVisible());
        assertTrue(activity.hideAddMenuItem.isVisible());
    }

    @Test
    public void unreadableAudioOnlyShowsToast() {
        HiddenAudioActivity activity = startWithTwo();
        // The MediaPlayer throws IOException for row 0's path, so the tap only shows the toast and
        // nothing plays.
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity.audioList.get(0).path), new IOException("bad"));

        tap((ListView) activity.findViewById(R.id.listview), 0);

        assertEquals("audio might be currepted", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.playerController.player.isPlaying());
    }

    // Job 3: select and act

    @Test
    public void longPressSelectsAndSelectAllToggles() {
        HiddenAudioActivity activity = startWithTwo();
        ListView list = activity.findViewById(R.id.listview);

        // A long press on row 1 enters select mode with one of two items selected, giving "1/2".
        longPress(list, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llBottomMenu).getVisibility());
        PhotosTest.assertListBetween(activity.findViewById(R.id.toolbar), list, activity.findViewById(R.id.llBottomMenu));
        assertEquals("1/2", title(activity));
        // in select mode a tap toggles instead of playing
        tap(list, 0);
        assertEquals("2/2", title(activity));
        assertEquals("Unselect", text(activity.getWindow().getDecorView(), R.id.tvSelectAll));
        assertEquals(View.GONE, activity.findViewById(R.id.fmPLayerLayout).getVisibility());

        // With every row selected, select all clears them all; pressing it again selects them all.
        activity.findViewById(R.id.llSelectAllPhoto).performClick();
        assertEquals("0/2", title(activity));
        assertFalse(activity.audioList.get(0).selected || activity.audioList.get(1).selected);
        activity.findViewById(R.id.llSelectAllPhoto).performClick();
        assertEquals("2/2", title(activity));
        assertTrue(activity.audioList.get(0).selected && activity.audioList.get(1).selected);

        // back leaves select mode first
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.llBottomMenu).getVisibility());
        assertEquals("Music", title(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void selectionCountStaysWithinListSize() {
        HiddenAudioActivity activity = startWithTwo();
        // The options item enters select mode with nothing selected.
        shadowOf(activity).clickMenuItem(R.id.item_options);
        assertEquals("0/2", title(activity));

        // The count is forced to the list size while row 0 is unselected, so toggling it must not
        // raise the count above 2. Below, starting at 0, toggling it back must not drop the count
        // under 0.
        activity.selectedCount = 2;
        HiddenAudioActivity.toggleSelection(activity, 0);
        assertEquals(2, activity.selectedCount);
        activity.selectedCount = 0;
        HiddenAudioActivity.toggleSelection(activity, 0);
        assertEquals(0, activity.selectedCount);
        assertEquals("0/2", title(activity));
    }

    @Test
    public void actionsWithoutSelectionOnlyAsk() {
        HiddenAudioActivity activity = startWithTwo();
        shadowOf(activity).clickMenuItem(R.id.item_options);

        // Delete with nothing selected only shows a toast; both vault files stay.
        activity.findViewById(R.id.llDEleteAPhoto).performClick();
        assertEquals("Please select audio first", ShadowToast.getTextOfLatestToast());
        assertEquals(2, vault.list().length);
    }

    @Test
    public void deleteAsksThenDeletes() {
        HiddenAudioActivity activity = startWithTwo();
        longPress((ListView) activity.findViewById(R.id.listview), 0);

        // The dialog asks first; nothing is deleted until confirm presses OK.
        activity.findViewById(R.id.llDEleteAPhoto).performClick();
        InfoDialog dialog = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete", dialog.titleView.getText().toString());
        assertEquals(2, vault.list().length);
        confirm();

        // Row 0 is new.mp3, so only old.mp3.aes remains and select mode ends.
        assertEquals(Arrays.asList("old.mp3.aes"), Arrays.asList(vault.list()));
        assertEquals(1, activity.audioList.size());
        assertEquals(View.GONE, activity.findViewById(R.id.llBottomMenu).getVisibility());
    }

    @Test
    public void shareSendsTempCopiesWithoutAesAndDeletesThemOnReturn() {
        HiddenAudioActivity activity = startWithTwo();
        shadowOf(activity).clickMenuItem(R.id.item_options);
        activity.findViewById(R.id.llSelectAllPhoto).performClick();

        activity.findViewById(R.id.llSharePhoto).performClick();

        // Sharing starts an activity for result with request code 200, whose EXTRA_INTENT holds an
        // ACTION_SEND_MULTIPLE intent with both files.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(200, started.requestCode);
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // The temporary copies in tmpShareDir are named without the .aes suffix.
        assertTrue(uris.get(0).toString().endsWith("/old.mp3"));
        assertEquals(Arrays.asList("new.mp3", "old.mp3"), Arrays.asList(names(FileStorage.tmpShareDir)));

        // Returning from the share deletes the temporary copies and leaves both vault files in
        // place.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(0, FileStorage.tmpShareDir.list().length);
        assertEquals(2, vault.list().length);
    }

    @Test
    public void unhideCopiesToChosenFolderAndRemovesFromVault() {
        HiddenAudioActivity activity = startWithTwo();
        longPress((ListView) activity.findViewById(R.id.listview), 0);

        activity.findViewById(R.id.llUnhidesPhoto).performClick();
        InfoDialog chooser = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("Unhide Music", chooser.titleView.getText().toString());
        confirm();

        // new.mp3 comes back under getFolderPlusDir with its 1024 bytes, and its .aes file leaves
        // the vault.
        File restored = new File(FileStorage.getFolderPlusDir(), "new.mp3");
        assertTrue(restored.isFile());
        assertEquals(1024, restored.length());
        assertEquals(Arrays.asList("old.mp3.aes"), Arrays.asList(vault.list()));
        assertEquals(1, activity.audioList.size());
    }

    // Job 4: pick and hide

    @Test
    public void pickerListsFoldersSelectsPreviewsAndHides() {
        // a and b share the Music folder and c is alone in Podcasts, giving two folders; a's later
        // time lists it first in Music.
        File a = write(new File(sdcard, "Music"), "a.mp3", 1500, 3_000_000L);
        File b = write(new File(sdcard, "Music"), "b.mp3", 500, 2_000_000L);
        File c = write(new File(sdcard, "Podcasts"), "c.mp3", 100, 1_000_000L);
        HiddenAudioActivity hidden = start(HiddenAudioActivity.class);
        // The add item only starts AudioGalleryActivity; Robolectric does not launch it, so the
        // test builds it next.
        shadowOf(hidden).clickMenuItem(R.id.item_hide_add);
        assertEquals(AudioGalleryActivity.class.getName(),
                shadowOf(hidden).getNextStartedActivity().getComponent().getClassName());

        AudioGalleryActivity picker = start(AudioGalleryActivity.class);
        RecyclerView folders = picker.findViewById(R.id.rvFolders);
        assertEquals(2, folders.getAdapter().getItemCount());
        row(folders, indexOfFolder(folders, "Music")).performClick();
        assertEquals("Music", title(picker));
        RecyclerView files = picker.findViewById(R.id.rvFolderImages);
        assertEquals(2, files.getAdapter().getItemCount());
        assertEquals("a.mp3", text(row(files, 0), R.id.tvAudioFolderName));

        // Tapping selects a; select all then cycles through all selected, none selected and all
        // selected again, so both files are hidden.
        row(files, 0).performClick();
        assertEquals("1/2", title(picker));
        picker.findViewById(R.id.llSelectForHide).performClick();
        assertEquals("2/2", title(picker));
        assertEquals("Unselect All", text(picker.getWindow().getDecorView(), R.id.tvall));
        picker.findViewById(R.id.llSelectForHide).performClick();
        assertEquals(0, picker.selectedCount);
        picker.findViewById(R.id.llSelectForHide).performClick();

        // A long press previews b.mp3 in a MusicPreviewDialog that plays at once and closes with
        // its button.
        row(files, 1).performLongClick();
        MusicPreviewDialog preview = picker.messenger;
        assertTrue(preview.isShowing());
        assertTrue(preview.mediaPlayer.isPlaying());
        assertEquals("b.mp3", preview.titleText.getText().toString());
        preview.closeButton.performClick();
        assertFalse(preview.isShowing());

        // Nothing moves until the dialog is confirmed.
        picker.findViewById(R.id.llHideSelectedPhoto).performClick();
        assertTrue(a.exists());
        confirm();

        // Both files are hidden with their sizes kept and leave MediaStore, while c in the other
        // folder stays indexed; the picker then finishes.
        assertEquals(Arrays.asList("a.mp3.aes", "b.mp3.aes"), Arrays.asList(names(vault)));
        assertEquals(1500, new File(vault, "a.mp3.aes").length());
        assertFalse(inMediaStore(a) || inMediaStore(b));
        assertTrue(inMediaStore(c));
        assertTrue(picker.isFinishing());
    }

    // Job 5: the second picker

    @Test
    public void musicPickerHidesFromAFolderAndEndsOnHiddenAudio() {
        File a = write(new File(sdcard, "Music"), "a.mp3", 1500, 3_000_000L);
        write(new File(sdcard, "Music"), "b.mp3", 500, 2_000_000L);
        write(new File(sdcard, "Podcasts"), "c.mp3", 100, 1_000_000L);

        MusicPickerrActivy picker = start(MusicPickerrActivy.class);
        RecyclerView folders = picker.findViewById(R.id.rvAudioFolders);
        assertEquals(2, folders.getAdapter().getItemCount());
        // Opening a folder shows its file list; back then returns to the folders before the same
        // folder is opened again.
        row(folders, indexOfFolder(folders, "Music")).performClick();
        // back steps from the file list to the folders
        picker.onBackPressed();
        assertEquals(View.GONE, picker.findViewById(R.id.rlAudioLayout).getVisibility());
        assertEquals("Audios", title(picker));
        row(folders, indexOfFolder(folders, "Music")).performClick();
        assertEquals("Music", title(picker));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.llBottomMenu).getVisibility());
        RecyclerView files = picker.findViewById(R.id.rvAudioList);
        assertEquals(2, files.getAdapter().getItemCount());

        // Only a is selected before hiding, so b stays on the device; after confirming, the picker
        // starts HiddenAudioActivity.
        row(files, 0).performClick();
        assertEquals("1/2", title(picker));
        row(files, 1).performLongClick();
        assertTrue(picker.helper.isShowing());
        picker.helper.closeButton.performClick();

        picker.findViewById(R.id.llHideSelectedPhoto).performClick();
        confirm();

        assertEquals(Arrays.asList("a.mp3.aes"), Arrays.asList(names(vault)));
        assertFalse(inMediaStore(a));
        assertEquals(HiddenAudioActivity.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());

    }

    @Test
    public void aFailedCopyKeepsTheOriginalAudio() throws IOException {
        File a = write(new File(sdcard, "Music"), "a.mp3", 1500, 1_000_000L);
        // storage is full for a's vault copy
        Files.createSymbolicLink(new File(vault, "a.mp3.aes").toPath(), Paths.get("/dev/full"));
        AudioGalleryActivity picker = start(AudioGalleryActivity.class);
        // The only folder and its only file are both at position 0, so no name lookup is needed.
        row(picker.findViewById(R.id.rvFolders), 0).performClick();
        row(picker.findViewById(R.id.rvFolderImages), 0).performClick();
        picker.findViewById(R.id.llHideSelectedPhoto).performClick();
        confirm();
        // The copy into the symbolic link fails, so a keeps both its file and its MediaStore row.
        assertTrue(a.exists() && inMediaStore(a));
    }
}
