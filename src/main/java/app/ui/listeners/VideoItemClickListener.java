/*
 * Tap handler for one video cell. It flips the cell's selected flag, adjusts the activity's
 * selectedCount, reports the new count and redraws that cell.
 */
package app.ui.listeners;

import android.view.View;

import com.normerio.compassflashlightvault.activities.VidGalleryActivity;

public class VideoItemClickListener implements View.OnClickListener {

    public final VidGalleryActivity.VideoGridAdapter adapter;
    public final int position;

    public VideoItemClickListener(VidGalleryActivity.VideoGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.videoItems.get(position).selected) {
            adapter.videoItems.get(position).selected = false;
            adapter.activity.selectedCount--;
            // The count is held within 0 through videoItems.size(); with 3 items and a count of 0,
            // a deselect leaves 0 rather than -1.
            if (adapter.activity.selectedCount < 0)
                adapter.activity.selectedCount = 0;
        } else {
            adapter.videoItems.get(position).selected = true;
            adapter.activity.selectedCount++;
            if (adapter.activity.selectedCount > adapter.videoItems.size())
                adapter.activity.selectedCount = adapter.videoItems.size();
        }
        adapter.activity.updateSelectionState(adapter.activity.selectedCount);
        adapter.refreshItem(position);
    }
}
