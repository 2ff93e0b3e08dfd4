/*
 * Tap handler for one image cell in the gallery grid. It flips that image's selected flag, keeps
 * the activity's selectedCount in step, tells the activity the new count and redraws only that
 * cell.
 */
package app.ui.listeners;

import android.view.View;

import com.normerio.compassflashlightvault.activities.GalleryActivity;

public class GalleryItemClickListener implements View.OnClickListener {

    public final GalleryActivity.ImageGridAdapter adapter;
    public final int position;

    public GalleryItemClickListener(GalleryActivity.ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.images.get(position).selected) {
            adapter.images.get(position).selected = false;
            adapter.activity.selectedCount--;
            // The count is clamped to 0 through images.size(), so a count that drifted from the
            // flags cannot go negative or exceed the list; with size 5 and count 5, another select
            // still leaves 5.
            if (adapter.activity.selectedCount < 0)
                adapter.activity.selectedCount = 0;
        } else {
            adapter.images.get(position).selected = true;
            adapter.activity.selectedCount++;
            if (adapter.activity.selectedCount > adapter.images.size())
                adapter.activity.selectedCount = adapter.images.size();
        }
        adapter.activity.updateSelectionState(adapter.activity.selectedCount);
        adapter.refreshItem(position);
    }
}
