/*
 * Media-scan completion callback tied to an image delete task; neither the constructor nor
 * onScanCompleted acts on its arguments.
 */
package app.ui.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class ImageScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    public ImageScanCompletedListener(ImageDeleteTask task) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
