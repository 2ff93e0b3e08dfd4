/*
 * Media-scan completion callback tied to the video gallery's hide task; its constructor and
 * onScanCompleted do nothing with their arguments.
 */
package app.ui.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.normerio.compassflashlightvault.activities.VidGalleryActivity;

public class VideoScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    public VideoScanCompletedListener(VidGalleryActivity.HideVideosTask task) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
