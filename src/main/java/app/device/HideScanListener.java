/*
 * Receives media scan results for hidden files; the constructor and callback both do nothing.
 */
package app.device;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class HideScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public HideScanListener(FolderChooser.HideMediaTask task)
    {

    }



    @Override
    public void onScanCompleted(String path, Uri uri)
    {

    }
}
