package app.notes;

import android.content.ContentValues;
import android.os.AsyncTask;

import app.database.NoteDatabaseManager;

import com.normerio.compassflashlightvault.notes.ListNotesActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Inserts a note in the background. On success it stores the new id on the note and loads it.
 */
public final class SaveNoteTask extends AsyncTask {
  public final ListNotesActivity activity;
  public final Ref.LongRef idHolder;
  public final Ref.ObjectRef<?> noteHolder;

  @Override
  public Object doInBackground(Object[] objArr) {
    Intrinsics.checkParameterIsNotNull(objArr, "params");
    Ref.LongRef id = this.idHolder;
    NoteDatabaseManager dbHelper = activity.getDbHelper();
    Note note = (Note) noteHolder.element;
    long rowId;
    synchronized (dbHelper) {
      ContentValues values = new ContentValues();
      values.put("name", note.noteName);
      values.put("added_date", note.noteAddedDate);
      values.put("modified_date", note.noteModifiedDate);
      values.put("msg", note.noteMsg);
      // status is not set here, so the column default of 1 makes the new note active.
      values.put("is_fake", Integer.valueOf(note.isFake));

      // insertWithOnConflict returns -1 when no row is inserted.
      rowId = dbHelper.openDatabase().insertWithOnConflict("note", null, values, 4);

      dbHelper.closeDatabase();

    }
    id.element = rowId;
    return "";
  }
   @Override
   public void onPostExecute(Object result) {
    super.onPostExecute((String)result);
    long id = idHolder.element;
    // The row id is narrowed to int. On -1 the note keeps its old id and nothing is loaded.
    int rowId = (int) id;
    if (rowId != -1) {
      ((Note) noteHolder.element).noteID = rowId;
      new LoadNoteTask(activity, rowId).execute(new String[0]);
    }
  }

  public SaveNoteTask(ListNotesActivity activity, Ref.LongRef idHolder, Ref.ObjectRef<?> noteHolder) {
    super();
    this.activity = activity;
    this.idHolder = idHolder;
    this.noteHolder = noteHolder;
  }
}
