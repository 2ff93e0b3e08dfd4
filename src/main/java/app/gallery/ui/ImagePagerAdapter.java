/*
 * PagerAdapter for full-screen previews of FileInfo files. Each page is inflated fresh, its image
 * is loaded through Glide, and the page's progress bar is hidden once the load ends. For hidden
 * items, a second request with a RotateTransform built from the item's size is sent into the same
 * ImageView. Every page gets a pinch-zoom touch listener that forwards taps to touchListener.
 * getItemPosition returns POSITION_NONE, so any data change rebuilds all pages.
 */
package app.gallery.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.core.RotateTransform;

import com.normerio.compassflashlightvault.R;
import com.normerio.compassflashlightvault.activities.ImagePreviewActivity;

import app.model.FileInfo;

import android.graphics.drawable.Drawable;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import pinchzoom.PinchZoomTouchListener;

public class ImagePagerAdapter extends PagerAdapter {
    public ImagePreviewActivity activity;
    public ArrayList<FileInfo> items;
    public PinchZoomTouchListener.OnTapListener touchListener;

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is matched by identity because instantiateItem returns the inflated view itself as the key.
        return view == object;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The page is inflated with attachToRoot false and added to the container by hand further
        // down. The pager requires the returned page view to be a child of the container.
        View view = inflater.inflate(R.layout.image_view_item, container, false);
        ProgressBar progressBar = view.findViewById(R.id.pbGlide);
        ImageView gifImage = view.findViewById(R.id.gifImageIV);
        RequestBuilder<Drawable> requestBuilder = Glide.with(this.activity).load(items.get(position).file.getAbsolutePath());
        requestBuilder = requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);

                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);

                return false;
            }
        });
        // Glide first shows a copy at 10 percent of the full size, then swaps in the full image.
        requestBuilder = requestBuilder.thumbnail(0.1F);
        requestBuilder.into(gifImage);
        // A new into() on the same ImageView replaces the earlier request, so for hidden items the
        // rotated load is the one that ends up shown.
        if (items.get(position).hidden) {
            RequestBuilder<Drawable> rotatedRequest = Glide.with(this.activity).load(items.get(position).file.getAbsolutePath());
            RotateTransform rotation = new RotateTransform(activity, items.get(position).size);
            rotatedRequest = rotatedRequest.transform(rotation);
            rotatedRequest = rotatedRequest.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    // Only this failure path changes gifImage's visibility. It makes the view
                    // visible.
                    gifImage.setVisibility(View.VISIBLE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            });
            rotatedRequest = rotatedRequest.thumbnail(0.1F);
            rotatedRequest.into(gifImage);
        }

        // Taps go to the supplied listener. The zoom listener is built from the container's
        // context, not from the activity.
        gifImage.setOnTouchListener(new PinchZoomTouchListener(container.getContext(), touchListener));
        container.addView(view);
        return view;
    }

    /**
     * Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and re-create all
     * live pages instead of keeping them.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Throws ClassCastException unless the root returned by instantiateItem for this page is a
        // RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    /**
     * Stores the caller's list and listener as given. getCount and instantiateItem read that list
     * directly.
     */
    public ImagePagerAdapter(ImagePreviewActivity activity, ArrayList<FileInfo> items, PinchZoomTouchListener.OnTapListener touchListener) {
        this.activity = activity;
        this.items = items;
        this.touchListener = touchListener;
    }
}
