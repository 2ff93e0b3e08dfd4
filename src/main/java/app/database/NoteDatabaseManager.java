package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.notes.Note;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out one shared SQLiteDatabase, reference-counted by openCount. Each openDatabase call must
 * be paired with exactly one closeDatabase call.
 */
public class NoteDatabaseManager {
    public static NoteDatabaseManager instance;
    public static SQLiteDatabase database;
    public static NoteDbHelper dbHelper;
    public AtomicInteger openCount = new AtomicInteger();


    /**
     * Returns all active notes with the given fake flag, in reverse query order.
     */
    public synchronized ArrayList<Note> getNotes(boolean isFakeNotes) {
        SQLiteDatabase db = null;
        ArrayList<Note> arrNotes = new ArrayList<Note>();
        String query = "SELECT * FROM note WHERE status ='1' AND is_fake ='" + (isFakeNotes ? 1 : 0) + "'";

        // This counted open is released by closeDatabase below, after the cursor is closed.
        db = openDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                Note notes = new Note();
                notes.noteID = cursor.getInt(cursor.getColumnIndex("id"));
                notes.noteName = cursor.getString(cursor.getColumnIndex("name"));
                notes.noteAddedDate = cursor.getString(cursor.getColumnIndex("added_date"));
                notes.noteModifiedDate = cursor.getString(cursor.getColumnIndex("modified_date"));
                notes.noteMsg = cursor.getString(cursor.getColumnIndex("msg"));
                notes.isFake = cursor.getInt(cursor.getColumnIndex("is_fake"));
                cursor.getInt(cursor.getColumnIndex("status"));
                arrNotes.add(notes);
                cursor.moveToNext();
            }
        }
        cursor.close();
        closeDatabase();
        // Rows are collected in cursor order and then reversed before they are returned.
        Collections.reverse(arrNotes);
        return arrNotes;
    }

    public synchronized boolean closeDatabase() {
        // Only the call that brings the count to zero closes the shared database. This method
        // returns false in every case.
        int c = openCount.decrementAndGet();
        if (c == 0) {
            database.close();
        }
        return false;
    }

    public synchronized SQLiteDatabase openDatabase() {
        try {
            int c = openCount.incrementAndGet();
            // Only the first opener gets the database from the helper; later callers reuse the
            // same instance. If opening throws, the error is logged, the count is taken back so the
            // next call tries again, and null is returned.
            if (c == 1) {
                database = dbHelper.getWritableDatabase();
            }
            return database;
        } catch (Exception e) {
            Log.e("Database", "Error opening DB in W mode ", e);
            openCount.decrementAndGet();
        }
        return null;
    }
}
