/*
 * Loads one folder's audio files for MusicPickerrActivy on a BackgroundTask and then shows them.
 * runInBackground queries AudioQuery for the activity's currentPath and rebuilds the shared audios
 * list with an ImageModel for each file whose size on disk is above zero, closing the cursor
 * afterwards. onFinished relies on that list being filled. It switches the screen from the folder
 * list to the audio list, titles it with the parent folder name of path, and sets the bottom
 * menu's visibility by whether any audio was found.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;

import app.device.AudioQuery;
import app.device.BackgroundTask;
import app.model.image.ImageModel;

import com.normerio.compassflashlightvault.activities.MusicPickerrActivy;

import java.io.File;
import java.text.DecimalFormat;

public class FolderLoadCallback implements BackgroundTask.TaskListener {


    public final String path;

    public final MusicPickerrActivy activity;

    public FolderLoadCallback(MusicPickerrActivy activity, String path) {
        this.activity = activity;
        this.path = path;
    }
    @Override
    public void onFinished() {

        activity.showPreviewInfo = true;
        activity.invalidateOptionsMenu();
        // quick_audio is a one-time flag that the first folder load sets to false.
        if (activity.prefsManager.prefs.getBoolean("quick_audio", true)) {
            SharedPreferences.Editor editor = activity.prefsManager.prefs.edit();
            editor.putBoolean("quick_audio", false);
            editor.apply();
        }
        activity.audioList.invalidate();
        activity.audioList.removeAllViews();
        // A path like "/a/b/c.mp3" gives the title "b"; a path without a parent folder throws
        // NullPointerException here.
        activity.setStyledTitle(new File(path).getParentFile().getName());
        activity.audioAdapter.notifyDataSetChanged();
        activity.audioLayout.setVisibility(View.VISIBLE);
        activity.folderList.setVisibility(View.GONE);

        // The bottom menu is shown only when at least one audio entry was loaded.
        if (activity.audios.size() > 0) {
            activity.bottomMenu.setVisibility(View.VISIBLE);

        } else {
            activity.bottomMenu.setVisibility(View.GONE);

        }
    }

    @Override
    public void runInBackground() {
        // audios is cleared before rows are added. A null cursor or query failure ends in the
        // catch, leaving whatever was added so far.
        Cursor fetchAudios = null;
        try {
            fetchAudios = AudioQuery.queryAudio(activity, activity.currentPath);
            activity.audios.clear();
            // An empty cursor leaves audios empty.
            if (fetchAudios.getCount() > 0) {
                fetchAudios.moveToFirst();
                do {
                    String string = fetchAudios.getString(fetchAudios.getColumnIndex("_data"));
                    // The name keeps its leading slash: "/a/song.mp3" gives "/song.mp3".
                    String substring = string.substring(string.lastIndexOf("/"));
                    fetchAudios.getLong(fetchAudios.getColumnIndex("_size"));
                    // Files are filtered by their length on disk rather than by the _size column;
                    // a missing file has length 0 and is skipped.
                    float length = new File(string).length();
                    new DecimalFormat().setMaximumFractionDigits(2);
                    if (!(length <= 0.0f)) {
                        ImageModel audioItem = new ImageModel();
                        audioItem.name = substring;
                        audioItem.path = string;
                        audioItem.selected = false;
                        activity.audios.add(audioItem);
                    }
                } while (fetchAudios.moveToNext());
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            if (fetchAudios != null)
                fetchAudios.close();
        }
    }
}
