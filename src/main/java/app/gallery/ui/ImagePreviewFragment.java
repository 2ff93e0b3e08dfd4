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

import c.b.a.b_2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the image whose path is stored under "param1" in the arguments. Nothing loads when no
 * arguments were set.
 */
public final class ImagePreviewFragment extends Fragment {
    public String imagePath;
    public ImageView imageView;
    public b_2.b_3 touchListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View abv = inflater.inflate(R.layout.fragment_image, container, false);
        View imgFC = abv.findViewById(R.id.imgPreview);
        Intrinsics.checkNotNullExpressionValue(imgFC, "abv.findViewById<ImageView>(R.id.imgPreview)");
        this.imageView = (ImageView) imgFC;
        // Deferred to the view's message queue, so loading and touch setup start only after
        // onCreateView has returned the inflated view.
        imageView.post(new Runnable() {
            @Override
            public final void run() {
                ImagePreviewFragment fragment = ImagePreviewFragment.this;
                // Without arguments, imagePath stays null and no touch handler is attached.
                if (fragment.getArguments() != null) {

                    Bundle kk = fragment.getArguments();
                    Intrinsics.checkNotNull(kk);
                    fragment.imagePath = kk.getString("param1");

                    RequestBuilder<Drawable> reqBuilder = Glide.with(ImagePreviewFragment.this.getActivity()).load(ImagePreviewFragment.this.imagePath);
                    reqBuilder.thumbnail(0.5F);
                    reqBuilder.into(ImagePreviewFragment.this.imageView);

                    b_2 attacher = new b_2(ImagePreviewFragment.this.getActivity(), ImagePreviewFragment.this.touchListener);
                    ImagePreviewFragment.this.imageView.setOnTouchListener(attacher);
                }
            }
        });
        return abv;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The cast makes attaching to any host other than StatusPreviewActivity throw
        // ClassCastException.
        StatusPreviewActivity activity = (StatusPreviewActivity) context;
        // onAttach runs before onCreateView, so the posted runnable always finds this listener
        // set.
        this.touchListener = NoOpTouchListener.instance;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
