package app.gallery.ui;

import android.view.View;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final HidePhotoVideoAdapter adapter;
    public final int position;

    public ItemLongClickListener(HidePhotoVideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // Once selection mode is on, the long press is not consumed, so the normal click still
        // fires and toggles.
        if (!adapter.inSelectionMode) {
            adapter.inSelectionMode = true;
            HidePhotoVideoAdapter.toggleSelection(adapter, position);
            // consume the long press so the click that follows does not toggle the item back
            return true;
        }
        return false;
    }
}
