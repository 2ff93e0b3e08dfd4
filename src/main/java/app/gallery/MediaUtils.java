/*
 * Provides static string comparisons with a case switch, and a lookup that maps a video file path
 * to its MediaStore content Uri. The lookup adds a new row for the file when the store has none.
 * None of the helpers keep state, so they can be called in any order.
 */
package app.gallery;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public final class MediaUtils {
    /**
     * With ignoreCase false this is plain equals. A null text throws NullPointerException in both
     * branches, while a null string just gives false.
     */
    public static final boolean equalsOptionalCase(String text, String string, boolean ignoreCase) {
        if (!ignoreCase) {
            return text.equals(string);
        } else {
            return text.equalsIgnoreCase(string);
        }
    }

    /**
     * Queries the external video table for a row whose _data column equals the file's absolute
     * path. A hit returns the table Uri with that row's id appended, for example id 42 gives
     * ".../video/media/42". A miss inserts a row holding only _data, but only when the file exists
     * on disk, and returns the resolver's result. A missing file gives null.
     */
    public static Uri findOrInsertVideoUri(Context context, File videoFile) {
        String absolutePath = videoFile.getAbsolutePath();
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor videoCursor = contentResolver.query(uri, new String[]{"_id"}, "_data = ? ", new String[]{absolutePath}, null);
        if (videoCursor != null && videoCursor.moveToFirst()) {
            int videoId = videoCursor.getInt(videoCursor.getColumnIndex("_id"));
            videoCursor.close();
            return Uri.withAppendedPath(uri, Integer.toString(videoId));
        }
        // The cursor is closed on the miss path too, since the hit branch only closes it before
        // returning.
        if (videoCursor != null)
            videoCursor.close();
        if (videoFile.exists()) {
            ContentValues videoContentValues = new ContentValues();
            videoContentValues.put("_data", absolutePath);
            return contentResolver.insert(uri, videoContentValues);
        } else
            return null;
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase, int mask) {
        // bit 2 of the mask marks ignoreCase as not passed, so it falls back to false
        if ((mask & 2) != 0)
            ignoreCase = false;
        if (!ignoreCase)
            return text.endsWith(suffix);
        else {
            // Worked example: text "clip.MP4" and suffix ".mp4" give 8 - 4 = 4, and the
            // case-insensitive region from index 4 matches. When the suffix is longer than the
            // text the start is negative, and regionMatches returns false.
            int startIndex = text.length() - suffix.length();
            return text.regionMatches(true, startIndex, suffix, 0, suffix.length());
        }
    }
}
