/*
 * Receives media scan results for restored files; the constructor and completion callback both do
 * nothing.
 */
package app.device;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class UnhideScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public UnhideScanListener(FolderChooser.UnhideMediaTask task)
    {

    }


    @Override
    public void onScanCompleted(String path, Uri uri)
    {

    }
}
