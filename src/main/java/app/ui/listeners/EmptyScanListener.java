/*
 * Completion callback for media scans from ImagePreviewActivity's UnhideImageTask; finishing a
 * scan triggers no further work here.
 */
package app.ui.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.normerio.compassflashlightvault.activities.ImagePreviewActivity;

public class EmptyScanListener implements MediaScannerConnection.OnScanCompletedListener{
    @Override
    public void onScanCompleted(String path, Uri uri) {
    }

    public EmptyScanListener(ImagePreviewActivity.UnhideImageTask unhideImageTask) {
    }
}
