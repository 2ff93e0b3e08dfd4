/*
 * Robolectric tests for two status grids, one over the status folder and one over the saved
 * folder, and for the preview pager that opens from them, using real files written to emulated
 * external storage. setUp queues every AsyncTask instead of running it and empties the shared
 * static lists in StatusStorage. idle() then alternates between the queue and the main looper, so
 * background loads and the UI updates they post have finished before anything is asserted.
 * openFromGrid and preview chain the flow: build a grid, tap a cell, then start
 * StatusPreviewActivity with the captured Intent. page finds a pager fragment by the path held in
 * its "param1" argument.
 */
package com.normerio.compassflashlightvault.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ui.ImagePreviewFragment;
import app.gallery.ui.VideoPreviewFragment;
import app.status.saver.StatusStorage;

import com.normerio.compassflashlightvault.R;
import com.normerio.compassflashlightvault.customeview.CustomViewPager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {
    /**
     * Folders made in setUp under external storage; the grids are expected to read the first, and
     * saving from the preview copies into the second.
     */
    private File statusDir;
    private File savedDir;
    /**
     * Runnables handed to the overridden AsyncTask executor, held here until idle() runs them in
     * arrival order.
     */
    private final List<Runnable> tasks = new ArrayList<>();

    @Before
    public void setUp() {
        // AsyncTasks queue up and run one at a time, in order, as on the app's serial executor.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        // These lists are static, so paths from an earlier test would otherwise leak into this
        // test's counts and order.
        StatusStorage.statusFiles.clear();
        StatusStorage.savedFiles.clear();
        File ext = Environment.getExternalStorageDirectory();
        statusDir = new File(ext, "WhatsApp/Media/.Statuses");
        savedDir = new File(ext, ".AndroidWhatsStatusSave");
        // Both folders must exist even when empty, since the empty-grid test writes nothing into
        // them.
        statusDir.mkdirs();
        savedDir.mkdirs();
    }

    /**
     * The content is the file's own name, so a copy can be checked by reading it back; the
     * modification time is what the grids sort by.
     */
    private static File write(File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), name.getBytes());
        file.setLastModified(modified);
        return file;
    }

    /**
     * The looper is idled first so queued work gets posted, then each task is run and the looper
     * idled again, so a task's onPostExecute, and any task it starts, completes; the loop ends
     * only once the queue stays empty.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        while (!tasks.isEmpty()) {
            tasks.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The grid must be idled before the lookup, or its load has not filled the adapter and the
     * view holder at position is null.
     */
    private Intent openFromGrid(Class<? extends android.app.Activity> grid, int gridId, int position) {
        android.app.Activity activity = Robolectric.buildActivity(grid).setup().get();
        idle();
        RecyclerView rv = activity.findViewById(gridId);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static int dp(android.app.Activity activity, int dp) {
        // Rounds dp times density; e.g. at density 1.5, 120 dp gives 180 px.
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    private StatusPreviewActivity preview(Intent intent) {
        StatusPreviewActivity activity = Robolectric.buildActivity(StatusPreviewActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Null when no current fragment carries that path, for instance a page the pager has not
     * created yet.
     */
    private static Fragment page(StatusPreviewActivity activity, File file) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (file.getAbsolutePath().equals(fragment.getArguments().getString("param1"))) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void allStatuses_gridListsStatusFolderNewestFirst_andTapOpensPreviewAtThatStatus() throws Exception {
        File older = write(statusDir, "a.jpg", 1_000_000L);
        File newer = write(statusDir, "b.mp4", 2_000_000L);
        // The newest file is neither image nor video, so the expected count of 2 shows it is left
        // out.
        write(statusDir, "note.txt", 3_000_000L);

        ViewAllActivity activity = Robolectric.buildActivity(ViewAllActivity.class).setup().get();
        idle();

        RecyclerView rv = activity.findViewById(R.id.rvViewAll);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tvEmp).getVisibility());
        // Newest first by modification time: b.mp4 at 2,000,000 comes before a.jpg at 1,000,000.
        assertArrayEquals(new Object[]{newer.getAbsolutePath(), older.getAbsolutePath()}, StatusStorage.statusFiles.toArray());
        // only the video gets the play mark
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.playpause).getVisibility());
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.playpause).getVisibility());

        // a cell keeps the layout's height, with or without the play mark
        View image = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(dp(activity, 120), image.getHeight());
        // Position 1 is the older image; the preview Intent carries that position and the IS_FROM
        // flag naming the all-statuses grid as its origin.
        image.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatusPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("POSITION", -1));
        assertTrue(next.getBooleanExtra("IS_FROM", false));
    }

    @Test
    public void allStatuses_withNoStatusFiles_showsEmptyText() {
        ViewAllActivity activity = Robolectric.buildActivity(ViewAllActivity.class).setup().get();
        idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEmp).getVisibility());
    }

    @Test
    public void savedStatuses_gridListsSavedFolder_andTapOpensPreviewOfThatFile() throws Exception {
        write(savedDir, "x.jpg", 1_000_000L);
        write(savedDir, "y.png", 2_000_000L);
        // z.txt has the newest time, but only the two images count.
        write(savedDir, "z.txt", 3_000_000L);

        MyCreation activity = Robolectric.buildActivity(MyCreation.class).setup().get();
        idle();

        RecyclerView rv = activity.findViewById(R.id.rvMycreation);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tvEmp).getVisibility());

        View cell = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(dp(activity, 180), cell.getHeight());
        cell.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatusPreviewActivity.class.getName(), next.getComponent().getClassName());
        // The saved grid marks its Intents with IS_FROM_CREATION and IS_DWONLOAD instead of
        // IS_FROM.
        assertEquals(0, next.getIntExtra("POSITION", -1));
        assertTrue(next.getBooleanExtra("IS_FROM_CREATION", false));
        assertTrue(next.getBooleanExtra("IS_DWONLOAD", false));
    }

    @Test
    public void preview_swipesFromImageToPlayingVideo() throws Exception {
        // Here the image is the newer file, so it sits at position 0 and the video at position 1,
        // the page swiped to.
        File image = write(statusDir, "a.jpg", 2_000_000L);
        File video = write(statusDir, "b.mp4", 1_000_000L);

        StatusPreviewActivity activity = preview(openFromGrid(ViewAllActivity.class, R.id.rvViewAll, 0));
        CustomViewPager pager = activity.findViewById(R.id.vpStatus);
        assertEquals(0, pager.getCurrentItem());
        ImagePreviewFragment imagePage = (ImagePreviewFragment) page(activity, image);
        assertEquals(image.getAbsolutePath(), imagePage.imagePath);

        pager.setCurrentItem(1);
        // Idling lets the pager create the video page and start its player before the shadow is
        // read.
        idle();

        assertEquals(1, pager.getCurrentItem());
        VideoPreviewFragment videoPage = (VideoPreviewFragment) page(activity, video);
        ShadowVideoView player = shadowOf(videoPage.videoView);
        assertEquals(View.VISIBLE, videoPage.videoView.getVisibility());
        assertEquals(video.getAbsolutePath(), player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void preview_saveCopiesCurrentStatusIntoSavedFolder_andSaysSo() throws Exception {
        write(statusDir, "a.jpg", 2_000_000L);
        write(statusDir, "b.mp4", 1_000_000L);

        // Position 1 is the older b.mp4; a preview opened from the all-statuses grid hides share
        // and shows save.
        StatusPreviewActivity activity = preview(openFromGrid(ViewAllActivity.class, R.id.rvViewAll, 1));
        assertEquals(View.GONE, activity.findViewById(R.id.ivShare).getVisibility());

        activity.findViewById(R.id.rlSaveStatus).performClick();
        idle();

        File saved = new File(savedDir, "b.mp4");
        // The copy keeps the file name, and its bytes are the name that write() put there.
        assertEquals("b.mp4", new String(Files.readAllBytes(saved.toPath())));
        assertEquals("Status saved", ShadowToast.getTextOfLatestToast());

        // with the save folder gone the copy fails, and the toast says so
        assertTrue(saved.delete() && savedDir.delete());
        // Clicking save again after deleting both the copy and the folder makes the copy fail.
        activity.findViewById(R.id.rlSaveStatus).performClick();
        idle();
        assertEquals("Status not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void preview_fromSavedStatuses_sharesTheSavedFileThroughFileProvider() throws Exception {
        // status.jpg lies in the status folder, so the saved grid must not list it; there, new.jpg
        // is at position 0 and old.mp4 at 1.
        write(statusDir, "status.jpg", 3_000_000L);
        write(savedDir, "old.mp4", 1_000_000L);
        write(savedDir, "new.jpg", 2_000_000L);

        StatusPreviewActivity activity = preview(openFromGrid(MyCreation.class, R.id.rvMycreation, 1));
        assertEquals(View.GONE, activity.findViewById(R.id.rlSaveStatus).getVisibility());

        activity.findViewById(R.id.ivShare).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.normerio.compassflashlightvault.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/.AndroidWhatsStatusSave/old.mp4"));
    }

    @Test
    public void preview_backReturnsToTheScreenItCameFrom() {
        // Each case pairs an extra set to true with the screen back is expected to start; "NONE"
        // sets neither origin flag, so back falls through to HomeActivity.
        String[][] cases = {
                {"IS_FROM", ViewAllActivity.class.getName()},
                {"IS_FROM_CREATION", MyCreation.class.getName()},
                {"NONE", HomeActivity.class.getName()},
        };
        for (String[] c : cases) {
            // The Intent names no file and no position, so the preview has to start and handle
            // back with an empty list.
            Intent intent = new Intent().putExtra(c[0], true);
            StatusPreviewActivity activity = preview(intent);
            activity.onBackPressed();
            assertEquals(c[1], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }
}
