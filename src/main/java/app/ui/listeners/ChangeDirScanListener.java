/*
 * Completion callback for media scans started by ChangeDirActivity's ChangeDirNavigator; it
 * ignores the scanned path and URI and stores nothing.
 */
package app.ui.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.normerio.compassflashlightvault.activities.ChangeDirActivity;

public class ChangeDirScanListener implements MediaScannerConnection.OnScanCompletedListener{
    @Override
    public void onScanCompleted(String path, Uri uri) {
    }

    public ChangeDirScanListener(ChangeDirActivity.ChangeDirNavigator changeDirNavigator) {
    }
}
