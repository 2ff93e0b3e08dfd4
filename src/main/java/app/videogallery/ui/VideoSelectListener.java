/*
 * Toggles the selected flag of the tapped video and keeps the activity's selectedCount in step. It
 * then lets the activity refresh its selection display and rebinds only that row.
 */
package app.videogallery.ui;

import android.view.View;

import com.normerio.compassflashlightvault.vidgallary.VideoListActivity;

public class VideoSelectListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final int position;

    public VideoSelectListener(VideoListAdapter adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        VideoListActivity activity = adapter.activity;
        if(adapter.videos.get(position).selected) {
            adapter.videos.get(position).selected = false;
            --activity.selectedCount;
            // The count is clamped to 0 and to the list size, so a mismatch between the flags and
            // the counter cannot push it out of that range. For example, with 3 videos and the
            // count already at 3, selecting another keeps it at 3.
            if(activity.selectedCount<0)
                activity.selectedCount=0;
        }
        else {
            adapter.videos.get(position).selected = true;
            ++activity.selectedCount;
            if(activity.selectedCount>adapter.videos.size())
                activity.selectedCount=adapter.videos.size();
        }
        activity.refreshSelection();
        adapter.notifyItemChanged(position);
    }

}
