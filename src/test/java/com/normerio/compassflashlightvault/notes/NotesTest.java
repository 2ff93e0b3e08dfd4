/*
 * Robolectric tests drive ListNotesActivity through its list, editor, selection and back-button
 * states, checking both the screen and the rows stored through NoteDatabaseManager. setUp makes
 * AsyncTask work run inline and gives the static manager a fresh instance and helper for each
 * test. The static helpers seed rows straight into the "note" table, start the activity and flush
 * the main looper after each action, so results posted back to the main thread are in place before
 * anything is asserted. MyApplication.initialized selects the mode: when true the screen works on
 * rows with is_fake 1, when false on rows with is_fake 0.
 */
package com.normerio.compassflashlightvault.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerio.compassflashlightvault.MyApplication;
import com.normerio.compassflashlightvault.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.core.FileStorage;
import app.core.InfoDialog;
import app.core.PermissionActivity;
import app.device.FolderChooser;
import app.database.NoteDatabaseManager;
import app.database.NoteDbHelper;
import app.notes.Note;

/** Issue 5: notes (list, create, view, edit, delete, back) kept apart for the real and the decoy vault. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * Fixed epoch milliseconds used as every seeded note's added_date, so expected texts can be
     * built with PermissionActivity.formatDate instead of being written out literally.
     */
    static final long ADDED = 1_600_000_000_000L;

    @Before
    public void setUp() {
        // Runnable::run makes each AsyncTask's background step run at once on the calling thread;
        // its result is still posted to the main looper, which idle() then drains.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Starts every test in the mode that uses is_fake 0 rows; the decoy test switches this
        // flag itself.
        MyApplication.initialized = false;
        // Creates the vault folders the notes database lives in; the last test shows that opening
        // fails while they are missing.
        FileStorage.initDirectories();
        // The shared manager is static; each test has its own storage, so it is set up afresh as the
        // activity would.
        NoteDatabaseManager.instance = new NoteDatabaseManager();
        // The helper is bound to the Robolectric application so the database is created in this
        // test's own storage.
        NoteDatabaseManager.dbHelper = new NoteDbHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Drops any executor a test installed, such as the queueing one in the reload test, so it
        // cannot leak into the next test.
        ShadowPausedAsyncTask.reset();
        MyApplication.initialized = false;
        // Leaves no manager behind, so the next setUp, or the activity itself, must supply one.
        NoteDatabaseManager.instance = null;
    }

    /**
     * Runs every task queued on the main looper, which delivers AsyncTask results and anything
     * posted by click or menu handlers.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An empty modified string marks a never-edited note, and fake 1 marks a decoy note. The
     * insert goes through NoteDatabaseManager.instance, so that field must be set; after the first
     * test clears it, the instance in use is the one the activity created.
     */
    static void seed(String name, String msg, String modified, int fake) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("msg", msg);
        v.put("added_date", String.valueOf(ADDED));
        v.put("modified_date", modified);
        v.put("is_fake", fake);
        NoteDatabaseManager m = NoteDatabaseManager.instance;
        // The database is closed again right after the insert, so seeding leaves no extra open
        // handle on the manager.
        m.openDatabase().insert("note", null, v);
        m.closeDatabase();
    }

    /**
     * Reads through the manager rather than the screen, so assertions check what was persisted.
     */
    static List<Note> stored(boolean fake) {
        return NoteDatabaseManager.instance.getNotes(fake);
    }

    static ListNotesActivity start() {
        // setup() takes the activity through create, start and resume; idle() then delivers the
        // note load so the rows are bound.
        ListNotesActivity a = Robolectric.buildActivity(ListNotesActivity.class).setup().get();
        idle();
        return a;
    }

    static void menu(ListNotesActivity a, int id) {
        // Fires the item's selection handler as a tap would, with no flags, and then flushes the
        // looper so dialogs, toasts and reloads from the handler have happened.
        a.toolbar.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    static boolean menuVisible(ListNotesActivity a, int id) {
        return a.toolbar.getMenu().findItem(id).isVisible();
    }

    static View row(ListNotesActivity a, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // only works for rows on screen; the tests keep their lists to a few notes.
        return ((RecyclerView) a.findViewById(R.id.rvListNotes)).findViewHolderForAdapterPosition(position).itemView;
    }

    static List<String> rows(ListNotesActivity a) {
        List<String> names = new ArrayList<>();
        // The count comes from the adapter, and each name is then read from the bound row view at
        // that position.
        int count = ((RecyclerView) a.findViewById(R.id.rvListNotes)).getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            names.add(((TextView) row(a, i).findViewById(R.id.tvNoteName)).getText().toString());
        }
        return names;
    }

    static int shown(ListNotesActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    static EditText field(ListNotesActivity a, int id) {
        return a.findViewById(id);
    }

    static void type(ListNotesActivity a, String name, String text) {
        field(a, R.id.edtNoteName).setText(name);
        field(a, R.id.edtNOte).setText(text);
    }

    static String title(ListNotesActivity a) {
        return a.getSupportActionBar().getTitle().toString();
    }

    static InfoDialog dialog() {
        // Null when no dialog has been shown; otherwise it is cast to InfoDialog so its title and
        // buttons can be reached.
        return (InfoDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void listShowsNotesOfTheModeNewestFirstAndHelpWhenEmpty() {
        NoteDatabaseManager.instance = null; // the screen opens the notes database itself
        // With no notes the help area is shown, no rows are bound and the title is the plain
        // "Note".
        ListNotesActivity empty = start();
        assertEquals(View.VISIBLE, shown(empty, R.id.rlHelp));
        assertEquals(0, rows(empty).size());
        assertEquals("Note", title(empty));

        seed("first", "one", "", 0);
        seed("second", "two", "", 0);
        seed("decoy", "three", "", 1);
        ListNotesActivity a = start();
        assertEquals(View.GONE, shown(a, R.id.rlHelp));
        // Both rows carry the same added_date, so "second" comes first because it was inserted
        // later, not because of its date; the decoy row is left out because initialized is false.
        assertEquals(List.of("second", "first"), rows(a));
        // With an empty modified_date the row shows the formatted added date.
        assertEquals(PermissionActivity.formatDate(ADDED),
                ((TextView) row(a, 0).findViewById(R.id.tvNoteAdded)).getText().toString());
    }

    @Test
    public void createSavesTheNoteAndReloadsTheList() {
        ListNotesActivity a = start();
        // Tapping the help text opens an empty editor, as the menu item does later in this test.
        a.findViewById(R.id.tvclick).performClick();
        idle();
        assertEquals(View.VISIBLE, shown(a, R.id.rlEditNoteLayout));
        // A note that is not yet saved has no created date to show.
        assertEquals(View.GONE, shown(a, R.id.tvAddedDate));
        assertTrue(menuVisible(a, R.id.item_save_note));
        assertFalse(menuVisible(a, R.id.item_hide_add));
        assertEquals("SAVE", a.toolbar.getMenu().findItem(R.id.item_save_note).getTitle().toString());

        // Padding on both fields checks that saving trims them: "  Shopping " becomes "Shopping"
        // and " milk\nbread " becomes "milk\nbread", keeping the inner newline.
        type(a, "  Shopping ", " milk\nbread ");
        menu(a, R.id.item_save_note);

        List<Note> notes = stored(false);
        assertEquals(1, notes.size());
        assertEquals("Shopping", notes.get(0).noteName);
        assertEquals("milk\nbread", notes.get(0).noteMsg);
        assertEquals(0, notes.get(0).isFake);
        assertEquals(View.GONE, shown(a, R.id.rlEditNoteLayout));
        assertEquals(View.GONE, shown(a, R.id.rlHelp));
        assertEquals(List.of("Shopping"), rows(a));

        // The menu item opens the same empty editor.
        menu(a, R.id.item_hide_add);
        assertEquals(View.VISIBLE, shown(a, R.id.rlEditNoteLayout));
        assertEquals("", field(a, R.id.edtNoteName).getText().toString());
    }

    @Test
    public void saveNeedsNameAndText() {
        seed("kept", "text", "", 0);
        ListNotesActivity a = start();
        menu(a, R.id.item_hide_add);
        type(a, "   ", "text");
        menu(a, R.id.item_save_note);
        // A name of only spaces counts as empty after trimming, so an error is set and nothing is
        // written.
        assertEquals("Enter note name", field(a, R.id.edtNoteName).getError().toString());

        type(a, "name", "  ");
        menu(a, R.id.item_save_note);
        // The expected error keeps its trailing space exactly as the screen sets it.
        assertEquals("Enter note ", field(a, R.id.edtNOte).getError().toString());
        // Only the seeded note is stored, so neither rejected save wrote a row.
        assertEquals(1, stored(false).size());
        assertEquals(View.VISIBLE, shown(a, R.id.rlEditNoteLayout));

        // The same rules hold when an edited note is saved.
        a.onBackPressed();
        idle();
        row(a, 0).performClick();
        idle();
        // In the read-only view this item is the EDIT action; this first tap enables the fields,
        // and the tap further down attempts the save.
        menu(a, R.id.item_save_note);
        type(a, "kept", "");
        menu(a, R.id.item_save_note);
        assertEquals("Enter note ", field(a, R.id.edtNOte).getError().toString());
        assertEquals("text", stored(false).get(0).noteMsg);
    }

    @Test
    public void tapShowsTheNoteReadOnlyWithDates() {
        // One day later: 24 × 60 × 60 × 1000 = 86,400,000 ms after ADDED.
        long modified = ADDED + 86_400_000L;
        seed("Trip", "pack bags", String.valueOf(modified), 0);
        ListNotesActivity a = start();
        // With a non-empty modified_date the row shows that date instead of the added date.
        assertEquals(PermissionActivity.formatDate(modified),
                ((TextView) row(a, 0).findViewById(R.id.tvNoteAdded)).getText().toString());

        row(a, 0).performClick();
        idle();
        assertEquals(View.GONE, shown(a, R.id.rlListNoteArea));
        assertEquals(View.VISIBLE, shown(a, R.id.rlEditNoteLayout));
        assertEquals("Trip", field(a, R.id.edtNoteName).getText().toString());
        assertEquals("pack bags", field(a, R.id.edtNOte).getText().toString());
        // Opening a note by tapping it shows it with both fields disabled.
        assertFalse(field(a, R.id.edtNoteName).isEnabled());
        assertFalse(field(a, R.id.edtNOte).isEnabled());
        assertEquals("Created : " + PermissionActivity.formatDate(ADDED),
                ((TextView) a.findViewById(R.id.tvAddedDate)).getText().toString());
        assertEquals("Modified : " + PermissionActivity.formatDate(modified),
                ((TextView) a.findViewById(R.id.tvEditedDate)).getText().toString());
        assertEquals("EDIT", a.toolbar.getMenu().findItem(R.id.item_save_note).getTitle().toString());
        assertTrue(menuVisible(a, R.id.item_delete));
    }

    @Test
    public void viewOfANeverEditedNoteHidesTheModifiedDate() {
        seed("New", "text", "", 0);
        ListNotesActivity a = start();
        row(a, 0).performClick();
        idle();
        assertEquals(View.VISIBLE, shown(a, R.id.tvAddedDate));
        // An empty modified_date hides the modified line, while the created line stays visible.
        assertEquals(View.GONE, shown(a, R.id.tvEditedDate));
    }

    @Test
    public void editSavesChangesAndReloadsTheList() {
        seed("Old name", "old text", "", 0);
        ListNotesActivity a = start();
        row(a, 0).performClick();
        idle();
        menu(a, R.id.item_save_note);
        assertTrue(field(a, R.id.edtNoteName).isEnabled());
        assertTrue(field(a, R.id.edtNOte).isEnabled());
        assertEquals("SAVE", a.toolbar.getMenu().findItem(R.id.item_save_note).getTitle().toString());
        // Delete is hidden while editing, so it is only reachable from the read-only view.
        assertFalse(menuVisible(a, R.id.item_delete));

        type(a, "New name", "new text");
        menu(a, R.id.item_save_note);

        List<Note> notes = stored(false);
        assertEquals(1, notes.size());
        assertEquals("New name", notes.get(0).noteName);
        assertEquals("new text", notes.get(0).noteMsg);
        // Editing keeps the original added_date and fills in modified_date.
        assertEquals(String.valueOf(ADDED), notes.get(0).noteAddedDate);
        assertFalse(notes.get(0).noteModifiedDate.isEmpty());
        assertEquals(View.VISIBLE, shown(a, R.id.rlListNoteArea));
        assertEquals(View.GONE, shown(a, R.id.rlEditNoteLayout));
        assertEquals(List.of("New name"), rows(a));
    }

    @Test
    public void deleteRemovesTheOpenNote() {
        seed("keep", "a", "", 0);
        seed("drop", "b", "", 0);
        ListNotesActivity a = start();
        // Row 0 is "drop", the later insert, so deleting the open note leaves only "keep".
        row(a, 0).performClick();
        idle();
        menu(a, R.id.item_delete);
        assertEquals("Delete", dialog().titleView.getText().toString());
        dialog().okButton.performClick();
        idle();
        assertEquals(List.of("keep"), rows(a));
        assertEquals(View.VISIBLE, shown(a, R.id.rlListNoteArea));
        assertTrue(menuVisible(a, R.id.item_hide_add));
        assertFalse(menuVisible(a, R.id.item_save_note));
        assertEquals(1, stored(false).size());
    }

    @Test
    public void longPressSelectsTapsToggleAndDeleteRemovesTheSelected() {
        ListNotesActivity a = start();
        // With no notes at all, delete only shows a toast.
        menu(a, R.id.item_delete);
        assertEquals("Please create note first.", ShadowToast.getTextOfLatestToast());

        seed("one", "1", "", 0);
        seed("two", "2", "", 0);
        seed("three", "3", "", 0);
        a = start();
        // With notes but none selected, delete shows a different toast and opens no confirmation
        // dialog.
        menu(a, R.id.item_delete);
        assertEquals("Long press to select note.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // A long press is consumed and starts selection with the pressed row already selected, so
        // the title reads selected/total, here 1/3.
        assertTrue(row(a, 0).performLongClick());
        idle();
        assertEquals("1/3", title(a));
        // noteIIII2 is visible on a selected row and gone on an unselected one.
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.noteIIII2).getVisibility());
        assertFalse(menuVisible(a, R.id.item_hide_add));
        // While selecting, taps toggle rows instead of opening them. The order is three, two, one;
        // tapping row 1, then row 2, then row 1 again leaves rows 0 and 2 selected, so 2/3, and
        // deleting them leaves "two".
        row(a, 1).performClick();
        row(a, 2).performClick();
        row(a, 1).performClick();
        idle();
        assertEquals("2/3", title(a));
        assertEquals(View.GONE, row(a, 1).findViewById(R.id.noteIIII2).getVisibility());

        menu(a, R.id.item_delete);
        dialog().okButton.performClick();
        idle();
        assertEquals(List.of("two"), rows(a));
        assertEquals(1, stored(false).size());
        // Deleting ends selection, so the title goes back to "Note" and the add item returns.
        assertEquals("Note", title(a));
        assertTrue(menuVisible(a, R.id.item_hide_add));
        // Selection has ended: a tap opens the note again.
        row(a, 0).performClick();
        assertEquals(View.VISIBLE, shown(a, R.id.rlEditNoteLayout));
    }

    @Test
    public void backStepsOutOneLayerAtATime() {
        seed("note", "text", "", 0);
        ListNotesActivity a = start();
        // The first back press only ends the selection started here, and the activity keeps
        // running.
        row(a, 0).performLongClick();
        idle();
        a.onBackPressed();
        idle();
        assertEquals("Note", title(a));
        assertFalse(a.isSelecting);
        assertFalse(a.isFinishing());
        // Not selecting any more, so a tap opens the note.
        row(a, 0).performClick();
        idle();
        menu(a, R.id.item_save_note);
        // Editing without a change drops back to the read-only view.
        a.onBackPressed();
        idle();
        // Backing out of an edit with no changes asks nothing.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, shown(a, R.id.rlEditNoteLayout));
        assertFalse(field(a, R.id.edtNOte).isEnabled());

        menu(a, R.id.item_save_note);
        field(a, R.id.edtNOte).setText("changed");
        a.onBackPressed();
        idle();
        // Changed text makes back ask whether to save; cancel discards the change, goes back to
        // the list and leaves the stored text as it was.
        assertEquals("Save Note", dialog().titleView.getText().toString());
        dialog().cancelButton.performClick();
        idle();
        assertEquals(View.VISIBLE, shown(a, R.id.rlListNoteArea));
        assertEquals("text", stored(false).get(0).noteMsg);

        row(a, 0).performClick();
        idle();
        // Back from the read-only view returns to the list, and only a further back from the list
        // finishes the activity.
        a.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, shown(a, R.id.rlListNoteArea));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void backWhileEditingCanSaveTheChanges() {
        seed("note", "text", "", 0);
        ListNotesActivity a = start();
        row(a, 0).performClick();
        idle();
        menu(a, R.id.item_save_note);
        field(a, R.id.edtNOte).setText("changed");
        a.onBackPressed();
        idle();
        // Confirming the save dialog stores the changed text and returns to the list.
        dialog().okButton.performClick();
        idle();
        assertEquals("changed", stored(false).get(0).noteMsg);
        assertEquals(View.VISIBLE, shown(a, R.id.rlListNoteArea));
    }

    @Test
    public void decoyAndRealNotesAreKeptApart() {
        // In decoy mode a new note is saved with is_fake 1 and shown only in this mode.
        MyApplication.initialized = true;
        ListNotesActivity decoy = start();
        decoy.findViewById(R.id.tvclick).performClick();
        idle();
        type(decoy, "decoy", "shown to strangers");
        menu(decoy, R.id.item_save_note);
        assertEquals(List.of("decoy"), rows(decoy));
        assertEquals(1, stored(true).get(0).isFake);

        MyApplication.initialized = false;
        ListNotesActivity real = start();
        // The real list is still empty even though the decoy note exists.
        assertEquals(View.VISIBLE, shown(real, R.id.rlHelp));
        real.findViewById(R.id.tvclick).performClick();
        idle();
        type(real, "real", "secret");
        menu(real, R.id.item_save_note);
        assertEquals(List.of("real"), rows(real));
        assertEquals(0, stored(false).get(0).isFake);

        MyApplication.initialized = true;
        // Switching back to decoy mode shows only the decoy note again.
        assertEquals(List.of("decoy"), rows(start()));
    }

    @Test
    public void aReloadRefillsTheShownListOnTheMainThreadOnly() {
        seed("first", "1", "", 0);
        ListNotesActivity a = start();
        seed("second", "2", "", 0);
        List<Runnable> background = new ArrayList<>();
        // The executor now queues background work instead of running it, so the test decides when
        // the read happens.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        a.loadNotes();
        // Running the queued task performs the read on the test thread, while its result is still
        // waiting on the main looper.
        background.remove(0).run();
        // read, but the adapter's list waits for the main thread
        assertEquals(1, a.getNotes().size());
        idle();
        // Once the looper runs, the adapter is refilled with both notes, newest first.
        assertEquals(List.of("second", "first"), rows(a));
    }

    @Test
    public void aFailedOpenOfTheDatabaseIsTriedAgain() {
        // the vault's folders are gone, so the database can't be opened
        FolderChooser.deleteRecursive(FileStorage.rootDir);
        // When opening fails, the screen shows the empty-list help instead of rows.
        ListNotesActivity a = start();
        assertEquals(View.VISIBLE, shown(a, R.id.rlHelp));

        // Once the folders exist again, seeding and a new start both succeed, so an earlier failed
        // open is not kept and is tried again.
        FileStorage.initDirectories();
        seed("back", "text", "", 0);
        assertEquals(List.of("back"), rows(start()));
    }
}
