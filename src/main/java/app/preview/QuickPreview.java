package app.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import c.b.a.b_2;
import c.c.a.e_2;
import c.c.a.q.c_2;
import c.c.a.q.g.a_2;

import com.normerio.compassflashlightvault.R;

public class QuickPreview extends RelativeLayout {

    public ImageView imageView;
    public Context context;
    public ProgressBar pbar;


    public QuickPreview(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.quick_preview, null);
        addView(rootView);
        imageView = (ImageView) rootView.findViewById(R.id.quickimage);
        pbar = (ProgressBar) rootView.findViewById(R.id.pbar);
    }

    public void setImagePreview(final String imagePath) {
        if (imageView != null && pbar != null) {
            final ProgressBar progressBar = pbar;
            progressBar.setVisibility(View.VISIBLE);

            imageView.setOnTouchListener(new b_2(context, new b_2.b_3() {
                @Override
                public void a() {
                    // taps on the preview are ignored
                }
            }));

            c.c.a.b_2 request = e_2.e(context).e(String.class);
            request.i = imagePath;
            request.k = true;
            request.m = new c_2() {
                @Override
                public boolean b(Object resource, Object model, a_2 target, boolean isFromMemoryCache, boolean isFirstResource) {
                    pbar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean a(Exception e, Object model, a_2 target, boolean isFirstResource) {
                    return false;
                }
            };
            request.j(imageView);
        }
    }
}
