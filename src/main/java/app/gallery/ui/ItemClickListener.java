/*
 * Click handler bound to one item position. Outside selection mode, an image opens
 * ImagePreviewActivity with the position and the full list, then finishes the current activity.
 * Any other media type opens VideoPlayerActivity and keeps the current activity open. In selection
 * mode the click toggles the item through toggleSelection.
 */
package app.gallery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.normerio.compassflashlightvault.activities.ImagePreviewActivity;
import com.normerio.compassflashlightvault.activities.VideoPlayerActivity;

public class ItemClickListener implements View.OnClickListener {
    public final HidePhotoVideoAdapter adapter;
    public final int position;

    public ItemClickListener(HidePhotoVideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (!adapter.inSelectionMode) {
            // Every media type other than "Image" in any letter case, including unexpected values,
            // takes the video-player branch.
            if (adapter.mediaType.equalsIgnoreCase("Image")) {
                Intent intent = new Intent(adapter.activity, ImagePreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("CurrentPosition", position);
                // The whole list goes into the bundle as a Serializable ArrayList, so each
                // FileInfo must be serializable when the intent is sent.
                bundle.putSerializable("ArrayParcel", adapter.items);
                intent.putExtra("ArrYBundle", bundle);
                this.adapter.activity.startActivity(intent);
                // Only the image path finishes this activity. Leaving the video player returns
                // here.
                this.adapter.activity.finish();
            } else {
                Intent intent = new Intent(adapter.activity, VideoPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("video_index", position);
                bundle.putSerializable("video_list", adapter.items);
                intent.putExtra("video_info", bundle);
                adapter.activity.startActivity(intent);
            }
        } else
            HidePhotoVideoAdapter.toggleSelection(adapter, position);
    }
}
