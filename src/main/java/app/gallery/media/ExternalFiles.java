/*
 * Caches the MediaStore Files content Uri for the "external" volume once, at class load.
 */
package app.gallery.media;

import android.net.Uri;
import android.provider.MediaStore;

public final class ExternalFiles {
    public static final Uri externalFilesUri;

    static {
        externalFilesUri = MediaStore.Files.getContentUri("external");
    }
}
