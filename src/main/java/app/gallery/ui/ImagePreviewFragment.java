/*
 * Fragment that shows one image. Its file path comes from the arguments bundle under the key
 * "param1". Loading is put off until after the view is created, and then the image is loaded
 * through Glide with a pinch-zoom touch listener. onAttach requires the host to be a
 * StatusPreviewActivity and sets taps to do nothing.
 */
package app.gallery.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.normerio.compassflashlightvault.R;
import com.normerio.compassflashlightvault.activities.StatusPreviewActivity;

import pinchzoom.PinchZoomTouchListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;


public final class ImagePreviewFragment extends Fragment {
    public String imagePath;
    public ImageView imageView;
    public PinchZoomTouchListener.OnTapListener touchListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        this.imageView = view.findViewById(R.id.imgPreview);
        // View.post queues the runnable on the UI thread, so the load and the touch setup run
        // after onCreateView has returned the view.
        imageView.post(new Runnable() {
            @Override
            public final void run() {
                ImagePreviewFragment fragment = ImagePreviewFragment.this;
                // With no arguments, nothing is loaded and no touch listener is set, so the view
                // stays empty.
                if (fragment.getArguments() != null) {

                    Bundle args = fragment.getArguments();
                    fragment.imagePath = args.getString("param1");

                    RequestBuilder<Drawable> reqBuilder = Glide.with(ImagePreviewFragment.this.getActivity()).load(ImagePreviewFragment.this.imagePath);
                    reqBuilder.thumbnail(0.5F);
                    reqBuilder.into(ImagePreviewFragment.this.imageView);

                    PinchZoomTouchListener attacher = new PinchZoomTouchListener(ImagePreviewFragment.this.getActivity(), ImagePreviewFragment.this.touchListener);
                    ImagePreviewFragment.this.imageView.setOnTouchListener(attacher);
                }
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is any other activity.
        StatusPreviewActivity activity = (StatusPreviewActivity) context;
        // Every fragment shares the do-nothing listener, so taps on the image have no effect.
        this.touchListener = NoOpTouchListener.instance;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
