/*
 * Binds a list of VideoFolder entries to RecyclerView rows, each showing a thumbnail loaded by
 * Glide, the folder name and a video count. Rows are inflated from video_folder_raw_item, and
 * their views are looked up once in FolderViewHolder. onBindViewHolder then fills them for a
 * position and attaches a FolderClickListener, which reads activity and folders back from this
 * adapter to open the folder.
 */
package app.videogallery.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.normerio.compassflashlightvault.R;
import com.normerio.compassflashlightvault.vidgallary.VideoFolderActivity;

import java.util.ArrayList;

public class VideoFolderAdapter extends RecyclerView.Adapter<VideoFolderAdapter.FolderViewHolder> {
    public VideoFolderActivity activity;
    /**
     * Holds the caller's list itself rather than a copy; getItemCount and the click listener read
     * it directly.
     */
    public ArrayList<VideoFolder> folders;

    public VideoFolderAdapter(VideoFolderActivity activity, ArrayList<VideoFolder> folders) {
        this.activity=activity;
        this.folders=folders;
    }
    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.video_folder_raw_item,parent,false);
        return new FolderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {

        // The placeholder fills the view while the image loads, and centerCrop scales the image to
        // cover the view and crops the overflow.
        RequestBuilder<Drawable> request = Glide.with(activity).load(folders.get(position).thumbnailPath);
        request = request.placeholder(R.drawable.ic_video_holder);
        request = request.centerCrop();
        request.into(holder.thumbnail);
        holder.nameText.setText(folders.get(position).name);
        String text;
        // Only a count of exactly "1" gets the singular, as in "1 Video", while "0" or "12" give
        // "0 Videos" and "12 Videos". The comparison is on text, so "01" reads as plural.
        if(folders.get(position).videoCount.equals("1"))text=folders.get(position).videoCount+" Video";
        else text=folders.get(position).videoCount+" Videos";
        holder.countText.setText(text);

        // A new listener is set on every bind because holders are recycled across positions; it
        // captures the position of this bind.
        holder.itemLayout.setOnClickListener(new FolderClickListener(this,position));
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout itemLayout;
        public ImageView thumbnail;
        public TextView nameText,countText;
        public FolderViewHolder(View itemView) {
            super(itemView);
            itemLayout=itemView.findViewById(R.id.rlVideoFolderItemView);
            nameText=itemView.findViewById(R.id.tvVideoFolderName);
            countText=itemView.findViewById(R.id.tvTotalVideo);
            thumbnail=itemView.findViewById(R.id.ivVideoFolderThumb);
        }
    }
}
