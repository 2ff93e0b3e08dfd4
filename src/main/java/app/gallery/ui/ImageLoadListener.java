/*
 * Glide listener that hides a row's progress bar when a load finishes, whether it succeeds or
 * fails. Both callbacks return false, so Glide still puts the result or the error drawable on the
 * target.
 */
package app.gallery.ui;

import android.view.View;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoadListener implements RequestListener<Drawable> {
    public final HidePhotoVideoAdapter.MediaViewHolder holder;

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);

        return false;
    }

    /**
     * Only the holder is kept, and the adapter argument is not stored.
     */
    public ImageLoadListener(HidePhotoVideoAdapter adapter, HidePhotoVideoAdapter.MediaViewHolder holder) {
        this.holder = holder;
    }
}
