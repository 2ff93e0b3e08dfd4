/*
 * Opens VideoListActivity for the folder at a fixed adapter position when its row is tapped,
 * passing that folder's folderPath under the "VideoFolderActivity" extra.
 */
package app.videogallery.ui;

import android.content.Intent;
import android.view.View;

import com.normerio.compassflashlightvault.vidgallary.VideoListActivity;

public class FolderClickListener implements View.OnClickListener {
    public final VideoFolderAdapter adapter;
    public final int position;


    public FolderClickListener(VideoFolderAdapter adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(adapter.activity, VideoListActivity.class);
        i.putExtra("VideoFolderActivity", adapter.folders.get(position).folderPath);
        // Started for a result with request code 1, so the folder activity gets a callback when
        // the list closes.
        adapter.activity.startActivityForResult(i, 1);
    }



}
