package app.gallery.ui;

import android.content.Context;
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
import c.c.a.e_2;
import d.b.a.a_2;

/**
 * Shows the image whose path is stored under "param1" in the arguments. Nothing loads when no
 * arguments were set.
 */
public final class ImagePreviewFragment extends Fragment {
    public String imagePath;
    public ImageView imageView;
    public b_2.b_3 touchListener;

    @Override
    public void S(Bundle savedInstanceState) {
        super.S(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        a_2.c(inflater, "inflater");
        View abv = inflater.inflate(R.layout.fragment_image, container, false);
        View imgFC = abv.findViewById(R.id.imgPreview);
        a_2.b(imgFC, "abv.findViewById<ImageView>(R.id.imgPreview)");
        this.imageView = (ImageView) imgFC;
        // Deferred to the view's message queue, so loading and touch setup start only after
        // onCreateView has returned the inflated view.
        imageView.post(new Runnable() {
            @Override
            public final void run() {
                ImagePreviewFragment fragment = ImagePreviewFragment.this;
                // Without arguments, imagePath stays null and no touch handler is attached.
                if (fragment.h_2 != null) {

                    Bundle kk = fragment.h_2;
                    a_2.a(kk);
                    fragment.imagePath = kk.getString("param1");

                    c.c.a.a_2 reqBuilder = e_2.f(ImagePreviewFragment.this.p()).d(ImagePreviewFragment.this.imagePath);
                    reqBuilder.k(0.5F);
                    reqBuilder.j(ImagePreviewFragment.this.imageView);

                    b_2 attacher = new b_2(ImagePreviewFragment.this.p(), ImagePreviewFragment.this.touchListener);
                    ImagePreviewFragment.this.imageView.setOnTouchListener(attacher);
                }
            }
        });
        return abv;
    }

    @Override
    public void onAttach(Context context) {
        a_2.c(context, "context");
        super.onAttach(context);
        // The cast makes attaching to any host other than StatusPreviewActivity throw
        // ClassCastException.
        StatusPreviewActivity activity = (StatusPreviewActivity) context;
        // onAttach runs before onCreateView, so the posted runnable always finds this listener
        // set.
        this.touchListener = NoOpTouchListener.instance;
    }

    @Override
    public void X() {
        this.E = true;
    }
}
