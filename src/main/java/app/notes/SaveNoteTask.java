/*
 * Inserts a note on a background thread. On the UI thread, if the insert succeeded, it stores the
 * new row id in the note and starts LoadNoteTask for that id, which returns the screen to the
 * refreshed list.
 */
package app.notes;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import app.database.NoteDatabaseManager;

import com.normerio.compassflashlightvault.notes.ListNotesActivity;


public final class SaveNoteTask extends AsyncTask {
  public final ListNotesActivity activity;
  public final Note note;
  public long rowId;

  @Override
  public Object doInBackground(Object[] params) {
    NoteDatabaseManager dbHelper = activity.getDbHelper();
    synchronized (dbHelper) {
      ContentValues values = new ContentValues();
      values.put("name", note.noteName);
      values.put("added_date", note.noteAddedDate);
      values.put("modified_date", note.noteModifiedDate);
      values.put("msg", note.noteMsg);
      // status is not set, so the column default of 1 marks the new note active and visible to the
      // queries that select status 1.
      values.put("is_fake", Integer.valueOf(note.isFake));

      // With CONFLICT_IGNORE, insertWithOnConflict returns -1 instead of throwing when a
      // constraint, such as NOT NULL on name or msg, rejects the row.
      rowId = dbHelper.openDatabase().insertWithOnConflict("note", null, values, SQLiteDatabase.CONFLICT_IGNORE);

      dbHelper.closeDatabase();

    }
    return "";
  }
   @Override
   public void onPostExecute(Object result) {
    super.onPostExecute((String)result);
    // The row id is narrowed to int; -1 means nothing was inserted, so the note keeps its id and
    // no reload starts.
    int id = (int) rowId;
    if (id != -1) {
      note.noteID = id;
      new LoadNoteTask(activity, id).execute(new String[0]);
    }
  }

  public SaveNoteTask(ListNotesActivity activity, Note note) {
    super();
    this.activity = activity;
    this.note = note;
  }
}
