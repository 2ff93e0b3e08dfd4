/* Stand-in for the device's media store (the host has none under Robolectric); see the class comment. */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * STAND-IN (not app code): the device's media store for the "media" authority, for Robolectric,
 * which has none. Register it with Robolectric.setupContentProvider(MediaProvider.class, "media").
 * Each call indexes the real files under the external storage (hidden files and folders skipped, as
 * the device's scanner does) into an in-memory SQLite table and runs the caller's projection,
 * selection and sort order on it. Uris: content://media/VOLUME/{images,video,audio}/media[/ID] and
 * content://media/VOLUME/file[/ID]. delete removes the rows and their files; insert adds a row for
 * the "_data" path given.
 */
public class MediaProvider extends ContentProvider {

    static final String COLUMNS = "_id INTEGER, _data TEXT, _display_name TEXT, title TEXT, mime_type TEXT,"
            + " media_type INTEGER, _size INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
            + " parent INTEGER, bucket_id INTEGER, bucket_display_name TEXT, duration INTEGER";

    static final Map<String, String> MIME = new HashMap<>();

    static {
        for (String e : "jpg jpeg png gif webp bmp heic".split(" "))
            MIME.put(e, "image/" + (e.equals("jpg") ? "jpeg" : e));
        String[] types = {"mp4", "video/mp4", "3gp", "video/3gpp", "mkv", "video/x-matroska", "webm", "video/webm",
                "avi", "video/x-msvideo", "mov", "video/quicktime", "flv", "video/x-flv", "wmv", "video/x-ms-wmv",
                "mpeg", "video/mpeg", "mpg", "video/mpeg", "m4v", "video/x-m4v",
                "mp3", "audio/mpeg", "m4a", "audio/mp4", "aac", "audio/aac", "wav", "audio/x-wav", "ogg", "audio/ogg",
                "flac", "audio/flac", "amr", "audio/amr", "opus", "audio/opus", "wma", "audio/x-ms-wma", "mid", "audio/midi"};
        for (int i = 0; i < types.length; i += 2)
            MIME.put(types[i], types[i + 1]);
    }

    private final Map<String, Long> ids = new HashMap<>();
    /** Paths added by insert, with the media type of the table they were inserted into. */
    private final Map<String, Integer> inserted = new HashMap<>();
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        return true;
    }

    private long idOf(String path) {
        Long id = ids.get(path);
        if (id == null) {
            id = (long) ids.size() + 1;
            ids.put(path, id);
        }
        return id;
    }

    /** Rebuilds the table from the files now on the external storage. */
    private void index() {
        if (db == null) {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (" + COLUMNS + ")");
        }
        db.delete("files", null, null);
        List<File> found = new ArrayList<>();
        walk(Environment.getExternalStorageDirectory(), found);
        for (String path : inserted.keySet()) {
            File f = new File(path);
            if (f.isFile() && !found.contains(f)) found.add(f);
        }
        for (File f : found) db.insert("files", null, row(f));
    }

    private void walk(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.getName().startsWith(".")) continue;
            // Folders are walked but get no row of their own, so a "file" uri lists only plain
            // files and "parent" holds an id that no row carries, unlike the device's files table,
            // which has a row for each folder.
            if (child.isDirectory()) walk(child, out);
            else out.add(child);
        }
    }

    private ContentValues row(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        String mime = dot < 0 ? null : MIME.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        int type = mime == null ? 0 : mime.startsWith("image") ? 1 : mime.startsWith("audio") ? 2 : 3;
        Integer forced = inserted.get(f.getAbsolutePath());
        if (forced != null && forced > 0) type = forced;
        File parent = f.getParentFile();
        ContentValues v = new ContentValues();
        v.put("_id", idOf(f.getAbsolutePath()));
        v.put("_data", f.getAbsolutePath());
        v.put("_display_name", name);
        v.put("title", dot < 0 ? name : name.substring(0, dot));
        v.put("mime_type", mime);
        v.put("media_type", type);
        v.put("_size", f.length());
        v.put("date_added", f.lastModified() / 1000);
        v.put("date_modified", f.lastModified() / 1000);
        v.put("datetaken", f.lastModified());
        v.put("parent", idOf(parent.getAbsolutePath()));
        v.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        v.put("bucket_display_name", parent.getName());
        if (type == 2 || type == 3) v.put("duration", duration(f));
        return v;
    }

    private static Long duration(File f) {
        try {
            MediaMetadataRetriever r = new MediaMetadataRetriever();
            r.setDataSource(f.getAbsolutePath());
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            r.release();
            return d == null ? null : Long.parseLong(d);
        } catch (Exception e) {
            return null;
        }
    }

    /** The rows a uri names, as a WHERE clause over the table. */
    private static String scope(Uri uri) {
        List<String> seg = uri.getPathSegments();
        String where;
        if (seg.size() >= 2 && seg.get(1).equals("images")) where = "media_type = 1";
        else if (seg.size() >= 2 && seg.get(1).equals("audio")) where = "media_type = 2";
        else if (seg.size() >= 2 && seg.get(1).equals("video")) where = "media_type = 3";
        else if (seg.size() >= 2 && seg.get(1).equals("file")) where = "1";
        else throw new IllegalArgumentException("Unknown uri " + uri);
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) where += " AND _id = " + last;
        return where;
    }

    private static String join(String[] projection) {
        if (projection == null) return "*";
        StringBuilder b = new StringBuilder();
        for (String p : projection) b.append(b.length() == 0 ? "" : ", ").append(p);
        return b.toString();
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        index();
        String sql = "SELECT " + join(projection) + " FROM files WHERE " + scope(uri)
                + (selection != null ? " AND (" + selection + ")" : "")
                + (sortOrder != null ? " ORDER BY " + sortOrder : "");
        Cursor c = db.rawQuery(sql, selectionArgs);
        // copied out, so the next call's re-indexing cannot change a cursor the caller still reads
        MatrixCursor copy = new MatrixCursor(c.getColumnNames());
        while (c.moveToNext()) {
            Object[] values = new Object[c.getColumnCount()];
            for (int i = 0; i < values.length; i++) {
                int t = c.getType(i);
                values[i] = t == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i)
                        : t == Cursor.FIELD_TYPE_FLOAT ? (Object) c.getDouble(i)
                        : t == Cursor.FIELD_TYPE_NULL ? null : c.getString(i);
            }
            copy.addRow(values);
        }
        c.close();
        return copy;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        Cursor c = query(uri, new String[]{"_data"}, selection, selectionArgs, null);
        int count = 0;
        while (c.moveToNext()) {
            String path = c.getString(0);
            inserted.remove(path);
            new File(path).delete();
            count++;
        }
        c.close();
        return count;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String path = values.getAsString("_data");
        if (path == null) return null;
        String scope = scope(uri);
        // Only the "_data" path is kept. Every other value given is ignored, and the row is worked
        // out from the file at the next query, unlike the device's store, which saves the values
        // given.
        inserted.put(path, scope.startsWith("media_type = ") ? scope.charAt(13) - '0' : 0);
        String base = uri.toString();
        if (base.matches(".*/\\d+$")) base = base.substring(0, base.lastIndexOf('/'));
        return ContentUris.withAppendedId(Uri.parse(base), idOf(path));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and reports 0 rows for any uri, unlike the device's store, which updates
        // the matching rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every uri, unlike the device's store, which gives a MIME type for its
        // media uris.
        return null;
    }
}
