/*
 * On a long press, starts DemoVideoView with the video's path and its parent folder's absolute
 * path as extras. It returns true to consume the event, so no click follows.
 */
package app.videogallery.ui;

import android.content.Intent;
import android.view.View;

import com.normerio.compassflashlightvault.activities.DemoVideoView;

import java.io.File;

public class VideoLongClickListener implements View.OnLongClickListener {
    public final VideoListAdapter adapter;
    public final int position;

    public VideoLongClickListener(VideoListAdapter adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public boolean onLongClick(View v) {
        Intent i = new Intent(adapter.activity, DemoVideoView.class).putExtra("path",  adapter.videos.get(position).path)
                .putExtra("VideoFolderActivity", new File( adapter.videos.get(position).path).getParentFile().getAbsolutePath());
        adapter.activity.startActivity(i);
        return true;
    }


}
