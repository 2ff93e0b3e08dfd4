package app.gallery.ui;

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

import b.x.a.a_2;
import c.c.a.b_2;
import c.c.a.e_2;
import c.c.a.q.c_2;

import java.util.ArrayList;

/**
 * Builds one page per FileInfo, inflating a fresh view each time a position is instantiated.
 */
public class ImagePagerAdapter extends a_2 {
    public ImagePreviewActivity activity;
    public ArrayList<FileInfo> items;
    public c.b.a.b_2.b_3 touchListener;

    @Override
    public boolean f(View view, Object object) {
        // A page is matched by identity because e returns the inflated view itself as the key.
        return view == object;
    }

    @Override
    public int c() {
        // Follows the list directly; items must be non-null.
        return items.size();
    }

    @Override
    public Object e(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        View view = inflater.inflate(R.layout.image_view_item, container, false);
        RelativeLayout iv = (RelativeLayout) view.findViewById(R.id.lrlr);
        ProgressBar progressBar = view.findViewById(R.id.pbGlide);
        ImageView gifImage = view.findViewById(R.id.gifImageIV);
        RelativeLayout gifImage1 = view.findViewById(R.id.rlImagec);
        // Every item first loads its absolute path into gifImage. The progress bar hides on both
        // success and failure.
        b_2 requestBuilder = e_2.f(this.activity).d(items.get(position).file.getAbsolutePath());
        requestBuilder.m = new c_2() {
            @Override
            public boolean a(Exception e, Object model, c.c.a.q.g.a_2 target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);

                return false;
            }

            @Override
            public boolean b(Object resource, Object model, c.c.a.q.g.a_2 target, boolean isFirstResource, boolean isFromCache) {
                progressBar.setVisibility(View.GONE);

                return false;
            }
        };
        requestBuilder.k(0.1F);
        requestBuilder.j(gifImage);
        // Hidden items get a second request into the same gifImage, built with RotateTransform and
        // the item's size. Only its failure path also forces gifImage visible.
        if (items.get(position).hidden) {
            b_2 requestBuilder1 = e_2.f(this.activity).d(items.get(position).file.getAbsolutePath());
            RotateTransform t = new RotateTransform(activity, items.get(position).size);
            requestBuilder1.l(t);
            requestBuilder1.m = new c_2() {
                @Override
                public boolean a(Exception e, Object model, c.c.a.q.g.a_2 target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    gifImage.setVisibility(View.VISIBLE);
                    return false;
                }

                @Override
                public boolean b(Object resource, Object model, c.c.a.q.g.a_2 target, boolean isFirstResource, boolean isFromCache) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            };
            requestBuilder1.k(0.1F);
            requestBuilder1.j(gifImage);
        }

        // Each page gets its own touch handler wrapping the shared listener.
        gifImage.setOnTouchListener(new c.b.a.b_2(container.getContext(), touchListener));
        container.addView(view);
        return view;
    }

    @Override
    public int d(Object object) {
        return -2;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // Throws ClassCastException unless the root returned by e for this page is a
        // RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    public ImagePagerAdapter(ImagePreviewActivity activity, ArrayList<FileInfo> items, c.b.a.b_2.b_3 touchListener) {
        this.activity = activity;
        this.items = items;
        this.touchListener = touchListener;
    }
}
