/*
 * Long-press on a video cell opens a preview screen for that video, passing its path and its
 * parent folder path, and sets previewPending on the gallery activity.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.normerio.compassflashlightvault.activities.DemoVideoView;
import com.normerio.compassflashlightvault.activities.VidGalleryActivity;

import java.io.File;

public class VideoItemLongClickListener implements View.OnLongClickListener {

    public final VidGalleryActivity.VideoGridAdapter adapter;
    public final int position;

    public VideoItemLongClickListener(VidGalleryActivity.VideoGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        // previewPending is set before the launch, so it is already true when the result for
        // request 202 comes back.
        adapter.activity.previewPending = true;
        adapter.activity.startActivityForResult(new Intent(adapter.activity, DemoVideoView.class)
                .putExtra("path", adapter.activity.videos
                        .get(position).path)
                .putExtra("VideoFolderActivity", new File(adapter.activity.videos
                        .get(position).path).getParentFile().getAbsolutePath()), 202);
        return true;
    }
}
