/*
 * Opens an audio folder when its row is clicked, switching AudioGalleryActivity from the folder
 * list to that section's file list. It stores the folder index in the static currentFolder, resets
 * the selection count and sets the title. It then refills currentAudios from the section's items
 * before notifying the file adapter.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.view.View;

import com.normerio.compassflashlightvault.activities.AudioGalleryActivity;

public class AudioFolderClickListener implements View.OnClickListener{


    public final int position;
    public final AudioGalleryActivity.AudioFolderAdapter owner;

    public AudioFolderClickListener(AudioGalleryActivity.AudioFolderAdapter folderAdapter, int position){
        this.owner = folderAdapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        AudioGalleryActivity activity = owner.activity;
        // quick_image is a one-time flag: the first folder opened sets it to false and later
        // clicks leave it unchanged.
        if (activity.settings.prefs.getBoolean("quick_image", true)) {
            SharedPreferences.Editor editor = activity.settings.prefs.edit();
            editor.putBoolean("quick_image", false);
            editor.apply();
        }
        // The options menu is rebuilt so that it reflects showInfoItem.
        activity.showInfoItem = true;
        activity.invalidateOptionsMenu();
        activity.selectedCount = 0;
        // currentFolder and sections are static, so they are shared by every
        // AudioGalleryActivity instance.
        AudioGalleryActivity.currentFolder = position;
        activity.setStyledTitle(AudioGalleryActivity.sections.get(position).title);
        activity.defaultTitle = AudioGalleryActivity.sections.get(position).title;
        activity.folderList.setVisibility(View.GONE);
        activity.imageCoverLayout.setVisibility(View.VISIBLE);
        activity.audioList.removeAllViews();
        activity.audioList.invalidate();
        // Clearing first means the adapter sees only this folder's entries; the list holds
        // references to the same item objects as the section.
        activity.currentAudios.clear();
        activity.currentAudios.addAll(AudioGalleryActivity.sections.get(position).items);
        activity.audioFileAdapter.notifyDataSetChanged();

    }
}
