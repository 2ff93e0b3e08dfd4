package app.videogallery.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.model.image.ImageModel;

import c.c.a.b_2;
import c.c.a.e_2;

import com.normerio.compassflashlightvault.R;
import com.normerio.compassflashlightvault.vidgallary.VideoListActivity;

import java.util.ArrayList;

/**
 * Grid of the folder's videos. Selected items show a tick and a dimmed thumbnail.
 */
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
        // Both branches set the tick and the alpha, because a recycled holder may still carry the
        // previous item's selected look.
        if(videos.get(position).selected){
            holder.tickIcon.setVisibility(View.VISIBLE);
            // Selected thumbnails drop to 30% opacity so the tick stands out.
            holder.thumbnail.setAlpha(.3f);
        }else{
            holder.tickIcon.setVisibility(View.GONE);
            holder.thumbnail.setAlpha(1f);
        }

        // The thumbnail request is built from the video file path, with a placeholder drawable set
        // before it is applied.
        b_2 request = e_2.f(activity).d(videos.get(position).path);

        request.k(.5f);
        request.i();
        request.l = R.drawable.ic_video_holder;
        request.j(holder.thumbnail);
        // Listeners are replaced on every bind so they carry the position now shown in this
        // holder.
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
            thumbnail=(ImageView)itemView.findViewById(R.id.ivVideoThumb);
            tickIcon=(ImageView)itemView.findViewById(R.id.ivTick);
            mainLayout=(RelativeLayout)itemView.findViewById(R.id.rlVideoMain);
        }

    }
}
