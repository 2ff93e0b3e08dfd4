/*
 * Creates and upgrades the SQLite schema for notes. onCreate runs each statement in
 * createStatements, logging and skipping any that fails. onUpgrade drops each table named in
 * tableNames and then calls onCreate, so an upgrade discards every stored note instead of
 * migrating it. The two arrays must name the same tables for a drop-and-recreate to rebuild the
 * whole schema.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.core.FileStorage;

/**
 * Opens the note database file in FileStorage.dbDir at schema version 2.
 */
public class NoteDbHelper extends SQLiteOpenHelper {
    public static final String[] tableNames = {"note"};
    /**
     * The columns are id, name, added_date, modified_date, msg, is_selected, is_fake and status.
     * status defaults to 1, and the note queries select only rows whose status is 1.
     */
    public static final String createNoteTable = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT NOT NULL, %s TEXT , %s TEXT , %s TEXT NOT NULL, %s INTEGER   DEFAULT  FALSE, %s INTEGER   DEFAULT  FALSE, %s INTEGER    DEFAULT  1 )",
            "note", "id", "name", "added_date", "modified_date", "msg", "is_selected", "is_fake", "status");
    public static final String[] createStatements = {NoteDbHelper.createNoteTable};

    public NoteDbHelper(Context context) {
        super(context, FileStorage.dbDir.getAbsolutePath() + "/acme_compass.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : createStatements) {
            try {
                db.execSQL(sql);
            } catch (Exception e) {
                Log.e("Database", "Error creating table", e);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : tableNames) {
            try {
                db.execSQL("DROP TABLE IF EXISTS " + table);
            } catch (Exception e) {
                Log.e("Database", "Error deleting table", e);
            }
        }
        onCreate(db);
    }
}
