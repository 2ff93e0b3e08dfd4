/*
 * Click handler for a folder row in the music picker. It resets the selection count, sets the
 * current path to the folder's parent directory, and loads the chosen folder on a BackgroundTask
 * with a FolderLoadCallback.
 */
package app.ui.listeners;

import android.view.View;

import app.device.BackgroundTask;
import com.normerio.compassflashlightvault.activities.MusicPickerrActivy;

import java.io.File;

public class MusicFolderClickListener implements View.OnClickListener {
    public final MusicPickerrActivy.FolderAdapter adapter;
    public final int position;

    public MusicFolderClickListener(MusicPickerrActivy.FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        MusicPickerrActivy activity = adapter.activity;
        String path = adapter.folderItems.get(position).path;
        // Reset before the new folder loads, so the count from the previous list does not carry
        // over.
        activity.selectedCount = 0;
        // currentPath becomes the parent of the clicked folder; for example, "/storage/Music/Rock"
        // sets it to "/storage/Music".
        activity.currentPath = new File(path).getParentFile().getAbsolutePath();
        new BackgroundTask(activity, new FolderLoadCallback(activity, path)).execute(new Void[0]);
    }
}
