package app.gallery.ui;

import android.view.View;

import c.c.a.q.c_2;
import c.c.a.q.g.a_2;

/**
 * Hides the holder's progress bar once a thumbnail load ends, whether it succeeded or failed.
 */
public class ImageLoadListener implements c_2 {
    public final HidePhotoVideoAdapter.MediaViewHolder holder;

    @Override
    public boolean b(Object resource, Object model, a_2 target, boolean isFirstResource, boolean isFromCache) {
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean a(Exception e, Object model, a_2 target, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);

        return false;
    }

    public ImageLoadListener(HidePhotoVideoAdapter adapter, HidePhotoVideoAdapter.MediaViewHolder holder) {
        this.holder = holder;
    }
}
