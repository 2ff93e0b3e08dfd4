/*
 * Keeps the image preview's current position and title in step with the pager. Only page selection
 * is handled; the scroll callbacks are empty.
 */
package app.ui.listeners;

import androidx.viewpager.widget.ViewPager;

import com.normerio.compassflashlightvault.activities.ImagePreviewActivity;

public class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

    public final ImagePreviewActivity activity;

    public ImagePageChangeListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;
        // The title is one-based: selecting page 0 of 8 images gives 1/8, because the + 1 is
        // evaluated as integer addition before the string join.
        String title = activity.currentPosition + 1 + "/" + activity.images.size();
        activity.setStyledTitle(title);
    }
}
