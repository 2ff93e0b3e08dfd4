/*
 * Builds MusicPickerrActivy's folder list on a BackgroundTask. runInBackground queries external
 * files for media_type 2 rows grouped by parent directory and appends one AudioFolder per row to
 * activity.folders. onFinished then installs a FolderAdapter over that list.
 */
package app.ui.listeners;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import app.device.BackgroundTask;
import app.gallery.media.ExternalFiles;
import app.gallery.media.MediaProjections;

import com.normerio.compassflashlightvault.activities.MusicPickerrActivy;

import java.io.File;

public class MusicFoldersCallback implements BackgroundTask.TaskListener {

    public final MusicPickerrActivy activity;

    public MusicFoldersCallback(MusicPickerrActivy activity) {
        this.activity = activity;
    }

    @Override
    public void runInBackground() {

        Cursor cursor = null;
        try {
            Context context = activity;
            ContentResolver contentResolver = context.getContentResolver();
            // The selection string closes the WHERE parenthesis and adds GROUP BY parent, so one
            // row comes back per directory, newest first.
            cursor = contentResolver.query(ExternalFiles.externalFilesUri, MediaProjections.fileProjection, "media_type = 2) GROUP BY (parent", null, "date_added DESC");
            // An empty result or a null cursor throws inside the loop and is caught, leaving
            // folders as far as it was filled.
            cursor.moveToFirst();
            do {
                String string = cursor.getString(cursor.getColumnIndex("_data"));
                String name = new File(string).getParentFile().getName();
                // dataCount must be a column of fileProjection; its int value goes to AudioFolder
                // along with the folder name and file path.
                int i = cursor.getInt(cursor.getColumnIndex("dataCount"));
                // folders is not cleared here, so a second run appends the folders again.
                activity.folders.add(activity.new AudioFolder(name, i, string));

            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
    @Override
    public void onFinished() {


        activity.folderList.setAdapter(activity.new FolderAdapter(activity.folders));


    }
}
