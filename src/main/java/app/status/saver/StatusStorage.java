/*
 * Holds shared static state for the status saver: the save folder path and the lists of status and
 * saved file paths. loadStatuses starts a StatusLoadTask, which refills statusFiles and calls
 * initImageFolder.
 */
package app.status.saver;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public final class StatusStorage {
    public static String folderPath;
    public static final StatusStorage INSTANCE = null;
    public static ArrayList<String> statusFiles = new ArrayList<>();
    public static ArrayList<String> savedFiles = new ArrayList<>();

    public static final void initImageFolder() {
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/.AndroidWhatsStatusSave/");
        if (!file.exists()) {
            file.mkdirs();
        }
        // folderPath is set whether or not mkdirs succeeded.
        String absolutePath = file.getAbsolutePath();
        folderPath = absolutePath;
    }

    public static final void loadStatuses() {
        new StatusLoadTask().execute(new String[0]);
    }
}
