/*
 * Layout that shows one image file in a pinch-zoomable ImageView loaded by Glide. A progress bar
 * stays visible until loading succeeds or fails.
 */
package app.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import pinchzoom.PinchZoomTouchListener;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.normerio.compassflashlightvault.R;

public class QuickPreview extends RelativeLayout {

    public ImageView imageView;
    public Context context;
    public ProgressBar pbar;


    public QuickPreview(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the root's layout_ attributes from the XML, and
        // addView then gives the root RelativeLayout's default wrap_content params.
        View rootView = inflater.inflate(R.layout.quick_preview, null);
        addView(rootView);
        imageView = rootView.findViewById(R.id.quickimage);
        pbar = rootView.findViewById(R.id.pbar);
    }

    /**
     * Does nothing when either view is missing from the inflated layout. Each call replaces the
     * touch listener and starts a new Glide load into imageView.
     */
    public void setImagePreview(final String imagePath) {
        if (imageView != null && pbar != null) {
            final ProgressBar progressBar = pbar;
            progressBar.setVisibility(View.VISIBLE);

            // Touches on the image go to the pinch-zoom listener.
            imageView.setOnTouchListener(new PinchZoomTouchListener(context, new PinchZoomTouchListener.OnTapListener() {
                @Override
                public void onTap() {
                    // taps on the preview are ignored
                }
            }));

            RequestBuilder<Drawable> request = Glide.with(context).load(imagePath);
            // Both callbacks hide the progress bar and return false, so Glide still applies the
            // loaded image, or its own failure handling, to the target.
            request = request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    pbar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    pbar.setVisibility(View.GONE);
                    return false;
                }
            });
            request.into(imageView);
        }
    }
}
