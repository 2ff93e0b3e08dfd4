package app.status.saver;

import android.os.AsyncTask;
import android.os.Environment;

import app.StringExtensionsKt;

import e.a.a.a.c.b_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

// Collects the image and video files of the WhatsApp status folder into StatusStorage.statusFiles.
public final class StatusLoadTask extends AsyncTask<String, Void, String> {
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        StatusStorage.statusFiles.clear();
        StatusStorage.initImageFolder();
    }

    @Override
    public String doInBackground(String... strArr) {
        ArrayList list = new ArrayList();
        // listFiles returns null when the folder is missing or unreadable. The scan is then
        // skipped and statusFiles stays empty.
        File[] listFiles = new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses/").listFiles();

        // Sorting only runs for a non-empty listing.
        if (!(listFiles == null || listFiles.length <= 0 || listFiles == null)) {
            Arrays.sort(listFiles, b_2.d);
        }

        if (listFiles != null) {
            for (File file : listFiles) {
                String name = file.getName();

                // Only names ending in the listed image or video suffixes are kept. Anything else
                // is skipped.
                if (!(StringExtensionsKt.endsWith(name, ".jpg", false, 2) || StringExtensionsKt.endsWith(file.getName(), ".jpeg", false, 2)
                        || StringExtensionsKt.endsWith(file.getName(), ".png", false, 2) || StringExtensionsKt.endsWith(file.getName(), ".mp4", false, 2)
                        || StringExtensionsKt.endsWith(file.getName(), ".MP4", false, 2))) {
                    continue;
                }
                list.add(file.getAbsolutePath());
            }
        }
        // Results are added in one step after the scan, not file by file.
        StatusStorage.statusFiles.addAll(list);

        return strArr.toString();
    }

    @Override
    public void onPostExecute(String str) {
        super.onPostExecute(str);
    }
}
