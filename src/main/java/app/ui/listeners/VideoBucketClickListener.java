/*
 * Opens a video folder in the video gallery when its bucket row is tapped. It clears the
 * quick_image flag, marks the folder open and resets selection. It then records the folder's
 * position and name, swaps the folder list for the video list and fills videos with that folder's
 * items.
 */
package app.ui.listeners;

import android.view.View;

import com.normerio.compassflashlightvault.activities.VidGalleryActivity;

public class VideoBucketClickListener implements View.OnClickListener {

    public final VidGalleryActivity.FolderAdapter adapter;
    public final int position;

    public VideoBucketClickListener(VidGalleryActivity.FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        VidGalleryActivity activity = adapter.activity;
        // The flag is written only while it is still true, which is also the default when absent,
        // so later taps do no write.
        if (activity.prefsManager.prefs.getBoolean("quick_image", true)) {
            activity.prefsManager.prefs.edit().putBoolean("quick_image", false).apply();
        }
        activity.folderOpened = true;
        activity.prepareFolderView();
        activity.selectedCount = 0;
        VidGalleryActivity.selectedFolderPosition = position;
        activity.showFolderTitle(VidGalleryActivity.folders.get(position).name);
        activity.currentFolderName = VidGalleryActivity.folders.get(position).name;
        activity.folderListView.setVisibility(View.GONE);
        activity.videoListView.setVisibility(View.VISIBLE);
        activity.detailContainer.removeAllViews();
        activity.detailContainer.invalidate();
        activity.videos.clear();
        activity.videos.addAll(VidGalleryActivity.folders.get(position).items);
        // refresh the video list
        activity.videoAdapter.a.b();
    }
}
