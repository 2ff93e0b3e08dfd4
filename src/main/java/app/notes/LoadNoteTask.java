/*
 * Reads one active note by id and fake flag on a background thread, then, on the UI thread, moves
 * the notes screen from the edit layout back to the list and reloads it. The query runs while
 * holding the shared NoteDatabaseManager's lock, and it pairs one openDatabase with one
 * closeDatabase. SaveNoteTask starts this task after each successful insert.
 */
package app.notes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import app.database.NoteDatabaseManager;

import com.normerio.compassflashlightvault.R;
import com.normerio.compassflashlightvault.notes.ListNotesActivity;


public final class LoadNoteTask extends AsyncTask {
  public final ListNotesActivity activity;
  public final int noteId;

  @Override
  public Object doInBackground(Object[] params) {
    NoteDatabaseManager dbHelper = activity.getDbHelper();
    // The fake flag comes from the activity when the task runs, so the query finds the note only
    // if the activity's mode matches the note's is_fake value.
    boolean isFake = activity.isFakeMode;
    Note note;
    // Synchronizing on the manager takes the same monitor as its synchronized openDatabase and
    // closeDatabase, so no other thread's calls through those methods can run between this task's
    // open and close.
    synchronized (dbHelper) {
      note = new Note();
      String query = "SELECT * FROM note WHERE status ='1' AND id ='" + noteId + "' AND is_fake ='" + (isFake ? 1 : 0) + "'";
      SQLiteDatabase db = dbHelper.openDatabase();
      Cursor cursor = db.rawQuery(query, null);
      // Only the first matching row is read. If no row matches, note stays an empty Note with id
      // 0.
      if (cursor.getCount() != 0) {
        cursor.moveToFirst();
        Note notes = new Note();
        notes.noteID = cursor.getInt(cursor.getColumnIndex("id"));
        notes.noteName = cursor.getString(cursor.getColumnIndex("name"));
        notes.noteAddedDate = cursor.getString(cursor.getColumnIndex("added_date"));
        notes.noteModifiedDate = cursor.getString(cursor.getColumnIndex("modified_date"));
        notes.noteMsg = cursor.getString(cursor.getColumnIndex("msg"));
        notes.isFake = cursor.getInt(cursor.getColumnIndex("is_fake"));
        cursor.getInt(cursor.getColumnIndex("status"));
        note = notes;
        cursor.moveToNext();
      }
      cursor.close();
      // Each openDatabase is paired with a closeDatabase, so the manager's open count goes back to
      // its value before the task and the connection can be closed when the count reaches zero.
      dbHelper.closeDatabase();

    }
    return "";
  }

  @Override
  public void onPostExecute(Object result) {
    // Hides the edit layout, shows the list, reloads the notes and clears the viewing and edit
    // state, then rebuilds the options menu.
    super.onPostExecute((String)result);
    try {
      RelativeLayout rlEditNoteLayout = activity.findViewById(R.id.rlEditNoteLayout);
      rlEditNoteLayout.setVisibility(View.GONE);
      RelativeLayout rlListNoteArea = activity.findViewById(R.id.rlListNoteArea);
      rlListNoteArea.setVisibility(View.VISIBLE);
      activity.loadNotes();
      activity.isViewingNote = false;
      activity.editMode = 0;
      activity.invalidateOptionsMenu();
    } catch (Throwable th) {
      RelativeLayout rlEditNoteLayout =activity.findViewById(R.id.rlEditNoteLayout);
      rlEditNoteLayout.setVisibility(View.GONE);
      RelativeLayout rlListNoteArea = activity.findViewById(R.id.rlListNoteArea);
      rlListNoteArea.setVisibility(View.VISIBLE);
      activity.loadNotes();
      activity.isViewingNote = false;
      activity.editMode = 0;
      activity.invalidateOptionsMenu();
      activity.selectedNoteId = -1;
    }
  }

  /**
   * noteId is the row id of the note to load.
   */
  public LoadNoteTask(ListNotesActivity activity, int noteId) {
    super();
    this.activity = activity;
    this.noteId = noteId;
  }
}
