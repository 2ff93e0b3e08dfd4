/*
 * Long-press handler for an image cell that shows a QuickPreview of that image inside the
 * activity's preview container. The close button wired here hides the container and empties it, so
 * the preview lives only while the container holds it.
 */
package app.ui.listeners;

import android.view.View;

import app.preview.QuickPreview;
import com.normerio.compassflashlightvault.R;
import com.normerio.compassflashlightvault.activities.GalleryActivity;

public class GalleryItemLongClickListener implements View.OnLongClickListener {

    public final GalleryActivity.ImageGridAdapter adapter;
    public final int position;

    public GalleryItemLongClickListener(GalleryActivity.ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        QuickPreview preview = new QuickPreview(adapter.activity);
        preview.setImagePreview(adapter.images.get(position).path);
        preview.findViewById(R.id.ttclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.activity.previewHelperLayout.setVisibility(View.GONE);
                adapter.activity.previewHelperLayout.removeAllViews();
            }
        });
        adapter.activity.previewHelperLayout.setVisibility(View.VISIBLE);
        // Clearing before adding keeps at most one preview in the container, even if earlier ones
        // were never closed.
        adapter.activity.previewHelperLayout.removeAllViews();
        adapter.activity.previewHelperLayout.addView(preview);
        // Returning true consumes the long press, so the cell's tap handler does not also fire.
        return true;
    }
}
