/*
 * Shows videos from ImageModel entries in RecyclerView rows, drawing each row's selection state
 * and wiring tap and long-press handlers. A tap goes to VideoSelectListener, which flips the
 * entry's selected flag and rebinds the row. A long press goes to VideoLongClickListener, which
 * opens the video for playback. Selection lives in the model entries, not in the views, so it
 * survives recycling.
 */
package app.videogallery.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.model.image.ImageModel;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.normerio.compassflashlightvault.R;
import com.normerio.compassflashlightvault.vidgallary.VideoListActivity;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
    public VideoListActivity activity;
    public ArrayList<ImageModel> videos;
    public VideoListAdapter(VideoListActivity activity, ArrayList<ImageModel> videos) {
        this.activity=activity;
        this.videos=videos;
    }
    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= activity.getLayoutInflater().inflate(R.layout.video_list_raw,parent,false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // Both branches set visibility and alpha, because a recycled holder may still carry the
        // previous row's state. A selected row shows the tick and a thumbnail at 30% opacity.
        if(videos.get(position).selected){
            holder.tickIcon.setVisibility(View.VISIBLE);
            holder.thumbnail.setAlpha(.3f);
        }else{
            holder.tickIcon.setVisibility(View.GONE);
            holder.thumbnail.setAlpha(1f);
        }

        RequestBuilder<Drawable> request = Glide.with(activity).load(videos.get(position).path);

        // thumbnail(.5f) first shows a half-resolution copy of the same path while the full image
        // loads.
        request = request.thumbnail(.5f);
        request = request.centerCrop();
        request = request.placeholder(R.drawable.ic_video_holder);
        request.into(holder.thumbnail);
        // Listeners are replaced on each bind so they carry the current position.
        holder.mainLayout.setOnClickListener(new VideoSelectListener(this, position));
        holder.mainLayout.setOnLongClickListener(new VideoLongClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder{
        public ImageView thumbnail,tickIcon;
        public RelativeLayout mainLayout;
        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail=itemView.findViewById(R.id.ivVideoThumb);
            tickIcon=itemView.findViewById(R.id.ivTick);
            mainLayout=itemView.findViewById(R.id.rlVideoMain);
        }

    }
}
