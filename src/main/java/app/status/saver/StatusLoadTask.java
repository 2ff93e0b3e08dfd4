/*
 * Lists the status media folder on external storage in a background task and appends the absolute
 * paths of its image and video files, newest first, to the shared StatusStorage.statusFiles list.
 * onPreExecute runs on the UI thread before doInBackground, emptying that list and preparing the
 * save folder, so each run replaces the previous results.
 */
package app.status.saver;

import android.os.AsyncTask;
import android.os.Environment;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

// Collects the image and video files of the WhatsApp status folder into StatusStorage.statusFiles.
public final class StatusLoadTask extends AsyncTask<String, Void, String> {
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Clearing here, before the background step, keeps repeated runs from adding the same
        // paths again.
        StatusStorage.statusFiles.clear();
        StatusStorage.initImageFolder();
    }

    @Override
    public String doInBackground(String... params) {
        ArrayList list = new ArrayList();
        File[] listFiles = new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses/").listFiles();

        // listFiles returns null when the folder is missing or unreadable; sorting is skipped in
        // that case and for an empty folder.
        if (!(listFiles == null || listFiles.length <= 0 || listFiles == null)) {
            Arrays.sort(listFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        }

        if (listFiles != null) {
            for (File file : listFiles) {
                String name = file.getName();

                // Only lowercase .jpg, .jpeg, .png and .mp4, or uppercase .MP4, pass this check,
                // so a file named "a.JPG" is skipped.
                if (!(name.endsWith(".jpg") || file.getName().endsWith(".jpeg")
                        || file.getName().endsWith(".png") || file.getName().endsWith(".mp4")
                        || file.getName().endsWith(".MP4"))) {
                    continue;
                }
                list.add(file.getAbsolutePath());
            }
        }
        // Paths are gathered in a local list first and added to the shared list in one call.
        StatusStorage.statusFiles.addAll(list);

        return params.toString();
    }

    @Override
    public void onPostExecute(String str) {
        super.onPostExecute(str);
    }
}
