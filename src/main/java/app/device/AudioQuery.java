/*
 * Looks up media rows whose file path lies under a given folder and whose MIME type is audio or
 * Ogg, returning a cursor ordered newest first.
 */
package app.device;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.gallery.media.ExternalFiles;
import app.gallery.media.MediaProjections;
import app.util.CryptoHelper;

public final class AudioQuery {
  public static final Cursor queryAudio(Context context, String folderPath) {
    // The trailing slash keeps the prefix from matching sibling folders: "/music" becomes
    // "/music/%", which matches "/music/a.mp3" but not "/music2/a.mp3".
    String path = folderPath + "/";
    Log.i("pathaa", path);

    // The caller owns the returned cursor, which may be null, and must close it.
    return context.getContentResolver().query(ExternalFiles.externalFilesUri, MediaProjections.mediaProjection, "_data LIKE ? AND _data NOT LIKE ? "
            + " AND (mime_type LIKE ?"
            + " OR mime_type LIKE ?" + ')', new String[]{path + "%", CryptoHelper.concat(path, "%/%"), "audio%", "application/ogg"}, "date_added DESC");
  }
}
