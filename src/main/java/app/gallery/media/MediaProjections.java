/*
 * Two column lists for MediaStore Files queries, built once at class load: one for media rows and
 * one for per-file rows with a count.
 */
package app.gallery.media;

import android.provider.MediaStore;

public final class MediaProjections {
    public static final String[] mediaProjection;
    public static final String[] fileProjection;

    static {
        mediaProjection = new String[]{MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DURATION
        };

        // The last entry is an SQL expression, not a column. It counts non-null data values under
        // the alias dataCount, so a cursor finds it through that name.
        fileProjection = new String[]{MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.PARENT,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                "COUNT(" + MediaStore.Files.FileColumns.DATA + ") AS " + "dataCount"
        };
    }
}
