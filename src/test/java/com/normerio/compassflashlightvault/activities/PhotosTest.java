/*
 * Exercises the hidden-photos screens (the vault list, the device gallery picker and the image
 * preview) against Robolectric's media provider and sandbox storage, and checks the files that
 * hide, unhide, share and delete leave behind. Hidden images are expected in
 * FileStorage.imagesDir, or fakeImagesDir in decoy mode, named after the original plus ".aes". The
 * tests write plain files there with set modification times, so order and names can be checked,
 * and each file's content is its original name, so a moved copy can be traced. AsyncTask work runs
 * inline and the main looper is idled, so a click has finished before assertions run. Shared
 * statics and FileProvider's cache are reset around every test.
 */
package com.normerio.compassflashlightvault.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.core.FileStorage;
import app.core.InfoDialog;
import app.device.FolderChooser;
import app.model.FileInfo;

/** Issue 6: hidden photos (list, pick and hide, select and act, preview) and the hide/unhide file rules. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    /**
     * Sandbox external storage root, read in setUp once the environment for this test exists.
     */
    File ext;

    @Before
    public void setUp() {
        // Registers MediaProvider under the "media" authority, so MediaStore queries made by the
        // gallery resolve in the sandbox.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // AsyncTask work runs on the calling thread, so a hide or unhide started by a click has
        // completed when idle() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // FileProvider caches its roots statically, and each test has its own external storage
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        MyApplication.initialized = false;
        // Static selection count; zeroed so one test's selections don't carry into the next.
        HidePhotoVideoActivity.selectedCount = 0;
        ext = Environment.getExternalStorageDirectory();
        // Creates the vault folders before the tests write hidden files into them.
        FileStorage.initDirectories();
    }

    @After
    public void tearDown() {
        // Undoes the inline executor override, so other test classes get normal AsyncTask
        // behavior.
        ShadowPausedAsyncTask.reset();
        MyApplication.initialized = false;
    }

    static File write(File dir, String name, long time) throws IOException {
        // The result of mkdirs is ignored, so an existing folder is fine.
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), name.getBytes());
        // The modification time in milliseconds drives the newest-first order; 3_000_000 sorts
        // before 2_000_000.
        f.setLastModified(time);
        return f;
    }

    static void idle() {
        // Runs only tasks that are due now; delayed tasks are not advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<HidePhotoVideoActivity> vault() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HidePhotoVideoActivity.class);
        // The "Type" extra is set to "Image", the mode these tests cover; setup plus idle leaves
        // the list loaded.
        ActivityController<HidePhotoVideoActivity> c = Robolectric.buildActivity(HidePhotoVideoActivity.class, i.putExtra("Type", "Image")).setup();
        idle();
        return c;
    }

    static HidePhotoVideoActivity openVault() {
        return vault().get();
    }

    static View row(RecyclerView rv, int position) {
        idle();
        // findViewHolderForAdapterPosition gives null for a row that isn't laid out, so the looper
        // is idled first; a position off screen would still fail here.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String title(AppCompatActivity a) {
        // The action bar title carries either the folder name or the "selected/total" counter the
        // tests check.
        return a.getSupportActionBar().getTitle().toString();
    }

    static InfoDialog dialog() {
        // The cast assumes the latest dialog is an InfoDialog.
        return (InfoDialog) ShadowDialog.getLatestDialog();
    }

    static List<String> names(List<FileInfo> items) {
        List<String> out = new ArrayList<>();
        for (FileInfo f : items) out.add(f.name);
        return out;
    }

    /** The chooser's stream uris, after checking the temp copy exists; then the return deletes it. */
    static String shareAndReturn(Activity a, String sharedName) {
        ShadowActivity shadow = shadowOf(a);
        // The chooser is started for a result, and its EXTRA_INTENT holds the actual send intent.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        File copy = new File(FileStorage.tmpShareDir, sharedName);
        assertTrue(copy.exists());
        // One item is sent as ACTION_SEND with a single Uri, several as a Uri list; String.valueOf
        // of the list ends in "]", which is why callers check "one.jpg]" against "c.jpg".
        String streams = Intent.ACTION_SEND.equals(send.getAction())
                ? String.valueOf(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM))
                : String.valueOf(send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        // Delivering RESULT_OK is what the screen is expected to answer by deleting the temp copy,
        // checked on the next lines.
        shadow.receiveResult(chooser, Activity.RESULT_OK, null);
        idle();
        assertFalse(copy.exists());
        return streams;
    }

    /** After a layout pass: the list fills the room between the toolbar and the bar, and the bar sits at the bottom. */
    static void assertListBetween(View toolbar, View list, View bar) {
        idle();
        assertEquals(toolbar.getBottom(), list.getTop());
        assertEquals(bar.getTop(), list.getBottom());
        assertTrue(list.getHeight() > 0);
        // The bar's bottom edge equals its parent's height, meaning nothing sits below it.
        assertEquals(((View) bar.getParent()).getHeight(), bar.getBottom());
    }

    @Test
    public void listShowsHiddenImagesNewestFirstAsGridOrRememberedList() throws IOException {
        write(FileStorage.imagesDir, "old.jpg.aes", 1_000_000L);
        write(FileStorage.imagesDir, "new.jpg.aes", 3_000_000L);
        write(FileStorage.imagesDir, "mid.png.aes", 2_000_000L);
        HidePhotoVideoActivity a = openVault();
        // Sorted by modification time, newest first: new (3_000_000), mid (2_000_000), old
        // (1_000_000).
        assertEquals(Arrays.asList("new.jpg.aes", "mid.png.aes", "old.jpg.aes"), names(a.mediaItems));
        assertTrue(a.recyclerView.getLayoutManager() instanceof GridLayoutManager);

        // The menu item switches from grid to list; in list rows the name is shown without its
        // ".aes" ending.
        shadowOf(a).clickMenuItem(R.id.item_grid_list);
        assertFalse(a.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        View first = row(a.recyclerView, 0);
        assertEquals("new.jpg", text(first, R.id.tvPhotoVideoName));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvPhotoVideoName).getVisibility());

        // A newly opened vault starts in list layout, so the choice is remembered across screens.
        HidePhotoVideoActivity again = openVault();
        assertFalse(again.recyclerView.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void pickFromDeviceFoldersAndHide() throws IOException {
        File camera = new File(ext, "DCIM/Camera");
        File a = write(camera, "a.jpg", 2_000_000L);
        File b = write(camera, "b.png", 1_000_000L);
        write(new File(ext, "Pictures"), "c.jpg", 3_000_000L);
        // notes.txt isn't an image, so Pictures counts "1 Photo", and only two folders are listed.
        write(new File(ext, "Pictures"), "notes.txt", 4_000_000L);
        ActivityController<HidePhotoVideoActivity> list = vault();
        HidePhotoVideoActivity vault = list.get();
        shadowOf(vault).clickMenuItem(R.id.item_hide_add);
        Intent pick = shadowOf(vault).getNextStartedActivity();
        GalleryActivity g = Robolectric.buildActivity(GalleryActivity.class, pick).setup().get();

        assertEquals(2, g.folderRecycler.getAdapter().getItemCount());
        assertEquals("1 Photo", text(row(g.folderRecycler, 0), R.id.tvTotalCount));
        View cameraRow = row(g.folderRecycler, 1);
        assertEquals("Camera", text(cameraRow, R.id.tvFolderName));
        assertEquals("2 Photos", text(cameraRow, R.id.tvTotalCount));
        cameraRow.performClick();
        assertEquals(View.VISIBLE, g.imageCoverLayout.getVisibility());
        assertEquals("Camera", title(g));

        // a long press previews the image; Close ends the preview
        row(g.imageRecycler, 0).performLongClick();
        assertEquals(View.VISIBLE, g.previewHelperLayout.getVisibility());
        g.previewHelperLayout.findViewById(R.id.ttclose).performClick();
        assertEquals(View.GONE, g.previewHelperLayout.getVisibility());

        // A single tap selects one image, and the title becomes the "1/2" counter.
        row(g.imageRecycler, 0).performClick();
        assertEquals("1/2", title(g));
        View selectAll = g.findViewById(R.id.llSelectForHide);
        selectAll.performClick();
        assertEquals("Unselect", g.selectAllLabel.getText().toString());
        // A second press of select all clears the selection, and the title goes back to the folder
        // name.
        selectAll.performClick();
        assertEquals("Camera", title(g));
        g.findViewById(R.id.llHideSelectedPhoto).performClick();
        // Hiding with nothing selected only shows a toast.
        assertEquals("No images selected", ShadowToast.getTextOfLatestToast());

        selectAll.performClick();
        g.findViewById(R.id.llHideSelectedPhoto).performClick();
        // Cancel keeps the selection, so hide asks again
        InfoDialog cancelled = dialog();
        // Cancel keeps both images selected ("2/2"), and pressing hide again builds a new dialog.
        cancelled.cancelButton.performClick();
        assertEquals("2/2", title(g));
        g.findViewById(R.id.llHideSelectedPhoto).performClick();
        assertNotSame(cancelled, dialog());
        assertEquals("Do you want to hide selected images", dialog().messageView.getText().toString());
        dialog().okButton.performClick();
        idle();
        // The hidden copy is expected to hold the original bytes, here the text "a.jpg"; the
        // originals are gone afterwards.
        assertEquals("a.jpg", new String(Files.readAllBytes(new File(FileStorage.imagesDir, "a.jpg.aes").toPath())));
        assertTrue(new File(FileStorage.imagesDir, "b.png.aes").exists());
        assertFalse(a.exists() || b.exists());
        assertTrue(g.isFinishing());

        GalleryActivity again = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // Once both Camera images are hidden, that folder is no longer listed.
        assertEquals(1, again.folderRecycler.getAdapter().getItemCount());
        // Pausing and resuming the vault reloads its list, which now holds the two new files.
        list.pause().resume();
        assertEquals(2, vault.mediaItems.size());
    }

    @Test
    public void selectionSharesUnhidesAndDeletes() throws IOException {
        File one = write(FileStorage.imagesDir, "one.jpg.aes", 3_000_000L);
        write(FileStorage.imagesDir, "two.jpg.aes", 2_000_000L);
        write(FileStorage.imagesDir, "three.jpg.aes", 1_000_000L);
        HidePhotoVideoActivity a = openVault();
        // A long press starts selection with one item and shows the bottom bar.
        row(a.recyclerView, 0).performLongClick();
        assertEquals("1/3", title(a));
        assertEquals(View.VISIBLE, a.bottomMenu.getVisibility());
        // with no ad loaded the bar sits at the bottom, under the list; a shown ad goes under the bar
        assertListBetween(a.findViewById(R.id.toolbar), a.recyclerView, a.bottomMenu);
        View ad = a.findViewById(R.id.adView2);
        // Giving the ad a height and showing it must put it below the bar, with the list still
        // ending at the bar.
        ad.setMinimumHeight(50);
        ad.setVisibility(View.VISIBLE);
        idle();
        assertEquals(ad.getTop(), a.bottomMenu.getBottom());
        assertEquals(a.bottomMenu.getTop(), a.recyclerView.getBottom());

        a.findViewById(R.id.llSharePhoto).performClick();
        // A selection share uses the list form even for one image, so the uri text ends with
        // "one.jpg]"; afterwards the counter reads "0/3".
        assertTrue(shareAndReturn(a, "one.jpg").endsWith("one.jpg]"));
        assertEquals("0/3", title(a));

        // Selection mode is still on, so a tap selects row 1 ("two.jpg.aes").
        row(a.recyclerView, 1).performClick();
        a.findViewById(R.id.llUnhidesPhoto).performClick();
        InfoDialog chooser = dialog();
        String target = FileStorage.getFolderPlusDir().getAbsolutePath();
        // The unhide dialog starts with FileStorage.getFolderPlusDir() as the target path.
        assertEquals(target, text(chooser.container, R.id.edtff));
        chooser.okButton.performClick();
        idle();
        // The restored file drops the ".aes" ending and keeps its bytes ("two.jpg.aes"); the item
        // leaves the list and the bar hides.
        assertEquals("two.jpg.aes", new String(Files.readAllBytes(new File(target, "two.jpg").toPath())));
        assertEquals(Arrays.asList("one.jpg.aes", "three.jpg.aes"), names(a.mediaItems));
        assertEquals(View.GONE, a.bottomMenu.getVisibility());

        // The options item re-enters selection mode, so the following tap selects instead of
        // opening the preview.
        shadowOf(a).clickMenuItem(R.id.item_options);
        row(a.recyclerView, 0).performClick();
        a.findViewById(R.id.llDEleteAPhoto).performClick();
        // Cancel in the delete dialog leaves the file; OK removes it and its list entry.
        dialog().cancelButton.performClick();
        assertTrue(one.exists());
        a.findViewById(R.id.llDEleteAPhoto).performClick();
        dialog().okButton.performClick();
        assertFalse(one.exists());
        assertEquals(Arrays.asList("three.jpg.aes"), names(a.mediaItems));
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap for the view's touch handling;
        // idle() then runs whatever the touch posted.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    @Test
    public void previewSwipesTogglesBarsAndActsOnCurrentImage() throws IOException {
        write(FileStorage.imagesDir, "a.jpg.aes", 5_000_000L);
        File b = write(FileStorage.imagesDir, "b.jpg.aes", 4_000_000L);
        File c = write(FileStorage.imagesDir, "c.jpg.aes", 3_000_000L);
        write(FileStorage.imagesDir, "d.jpg.aes", 2_000_000L);
        write(FileStorage.imagesDir, "e.jpg.aes", 1_000_000L);
        HidePhotoVideoActivity vault = openVault();
        // A plain tap outside selection mode opens the preview at that position and finishes the
        // vault.
        row(vault.recyclerView, 1).performClick();
        assertTrue(vault.isFinishing());
        Intent open = shadowOf(vault).getNextStartedActivity();
        ImagePreviewActivity p = Robolectric.buildActivity(ImagePreviewActivity.class, open).setup().get();
        idle();
        // Row 1 of five opens as "2/5"; moving the pager to item 2 gives "3/5".
        assertEquals("2/5", title(p));
        p.viewPager.setCurrentItem(2);
        idle();
        assertEquals("3/5", title(p));

        View image = p.viewPager.getChildAt(0).findViewById(R.id.gifImageIV);
        tap(image);
        assertEquals(View.GONE, p.toolbar.getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.llBottomm).getVisibility());
        tap(image);
        // A first tap hides the toolbar and the bottom bar, and a second brings the bar back.
        assertEquals(View.VISIBLE, p.findViewById(R.id.llBottomm).getVisibility());

        p.findViewById(R.id.llRotates).performClick();
        p.findViewById(R.id.llRotates).performClick();
        // Two rotations give 180, so each one adds 90 degrees to the current image's size field.
        assertEquals(180f, p.images.get(2).size, 0f);

        p.findViewById(R.id.llShareA).performClick();
        // The preview shares one image with ACTION_SEND, so the uri text ends with "c.jpg" and has
        // no list bracket.
        assertTrue(shareAndReturn(p, "c.jpg").endsWith("c.jpg"));

        p.findViewById(R.id.llUnhides).performClick();
        dialog().okButton.performClick();
        idle();
        assertTrue(new File(FileStorage.getFolderPlusDir(), "c.jpg").exists());
        assertFalse(c.exists());
        // the pager steps back one page with the title, so the next action is on the page shown
        assertEquals("2/4", title(p));
        // Unhiding page 3 of 5 leaves "2/4" at item 1; deleting that page then leaves "1/3" at
        // item 0.
        assertEquals(1, p.viewPager.getCurrentItem());

        p.findViewById(R.id.llDEleteA).performClick();
        dialog().okButton.performClick();
        idle();
        assertFalse(b.exists());
        assertEquals("1/3", title(p));
        assertEquals(0, p.viewPager.getCurrentItem());
    }

    @Test
    public void decoyModeListsAndHidesIntoTheFakeVaultOnly() throws IOException {
        write(FileStorage.imagesDir, "real.jpg.aes", 1_000L);
        // Decoy mode: the real hidden image must not be listed, so the empty layout shows.
        MyApplication.initialized = true;
        ActivityController<HidePhotoVideoActivity> list = vault();
        HidePhotoVideoActivity a = list.get();
        assertEquals(View.VISIBLE, a.noFilesLayout.getVisibility());

        File photo = write(new File(ext, "Pictures"), "p.jpg", 1_000L);
        // Built without an intent; in decoy mode the hide is expected to write only into
        // fakeImagesDir.
        GalleryActivity g = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        row(g.folderRecycler, 0).performClick();
        row(g.imageRecycler, 0).performClick();
        g.findViewById(R.id.llHideSelectedPhoto).performClick();
        dialog().okButton.performClick();
        idle();
        assertTrue(new File(FileStorage.fakeImagesDir, "p.jpg.aes").exists());
        assertFalse(new File(FileStorage.imagesDir, "p.jpg.aes").exists() || photo.exists());

        list.pause().resume();
        // After reload, the list holds just the decoy file.
        assertEquals(Arrays.asList("p.jpg.aes"), names(a.mediaItems));
    }

    @Test
    public void unhideToABrowsedFolderNumbersAClashingNameAndDropsOnlyTheAesEnding() throws IOException {
        File dest = new File(ext, "Restored");
        write(dest, "d.jpg", 1_000L);
        // d.jpg and [1]d.jpg already exist, so the unhidden d.jpg.aes is expected as "[2]d.jpg",
        // while d.jpg keeps its own content.
        write(dest, "[1]d.jpg", 1_000L);
        File hidden = write(FileStorage.imagesDir, "d.jpg.aes", 1_000L);
        File sub = new File(dest, "Sub");
        sub.mkdirs();
        HidePhotoVideoActivity a = openVault();
        row(a.recyclerView, 0).performLongClick();
        a.findViewById(R.id.llUnhidesPhoto).performClick();
        InfoDialog unhide = dialog();
        unhide.container.findViewById(R.id.tvBrowseFolder).performClick();
        InfoDialog browse = dialog();
        RecyclerView folders = browse.container.findViewById(R.id.rvFolders);
        // folderItems holds the chooser's current paths, so a row is found by path. The clicks go
        // into Restored, then Sub, then row 0, after which the shown path is Restored again.
        row(folders, FolderChooser.folderItems.indexOf(dest.getAbsolutePath())).performClick();
        row(folders, FolderChooser.folderItems.indexOf(sub.getAbsolutePath())).performClick();
        row(folders, 0).performClick();
        assertEquals(dest.getAbsolutePath(), text(browse.container, R.id.dddxx));
        browse.okButton.performClick();
        // OK in the browser copies the chosen path into the unhide dialog's target field.
        assertEquals(dest.getAbsolutePath(), text(unhide.container, R.id.edtff));
        unhide.okButton.performClick();
        idle();
        assertEquals("d.jpg.aes", new String(Files.readAllBytes(new File(dest, "[2]d.jpg").toPath())));
        assertEquals("d.jpg", new String(Files.readAllBytes(new File(dest, "d.jpg").toPath())));
        assertFalse(hidden.exists());
    }

    @Test
    public void previewUnhidesAPlainNameAndKeepsAnImageWhoseCopyFails() throws IOException {
        // A hidden file without the ".aes" ending is listed too, and unhides under the same name.
        write(FileStorage.imagesDir, "plain.jpg", 2_000_000L);
        File full = write(FileStorage.imagesDir, "full.jpg.aes", 1_000_000L);
        HidePhotoVideoActivity vault = openVault();
        row(vault.recyclerView, 0).performClick();
        ImagePreviewActivity p = Robolectric.buildActivity(ImagePreviewActivity.class, shadowOf(vault).getNextStartedActivity()).setup().get();
        idle();
        // plain.jpg is newer, so it opens as "1/2"; after it is unhidden, "1/1" remains.
        assertEquals("1/2", title(p));

        p.findViewById(R.id.llUnhides).performClick();
        dialog().okButton.performClick();
        idle();
        assertEquals("plain.jpg", new String(Files.readAllBytes(new File(FileStorage.getFolderPlusDir(), "plain.jpg").toPath())));
        assertEquals("1/1", title(p));

        // storage is full where full.jpg goes: the image stays hidden and shown
        Files.createSymbolicLink(new File(FileStorage.getFolderPlusDir(), "full.jpg").toPath(), Paths.get("/dev/full"));
        p.findViewById(R.id.llUnhides).performClick();
        dialog().okButton.performClick();
        idle();
        assertTrue(full.exists());
        assertEquals(1, p.images.size());
        assertFalse(p.isFinishing());
    }
}
