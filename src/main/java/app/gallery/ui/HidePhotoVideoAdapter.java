/*
 * RecyclerView adapter that shows FileInfo items as Glide thumbnails in either a grid or a list
 * layout. Checked items are drawn dimmed, with a tick and an overlay. Each bind attaches click and
 * long-click listeners that capture the item's position. A long press sets the shared
 * inSelectionMode flag. A click then either opens a preview or player, or calls toggleSelection.
 * toggleSelection changes the activity's mediaItems and selectedCount, updates the title and the
 * select-all controls, and rebinds the whole list.
 */
package app.gallery.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.normerio.compassflashlightvault.R;
import com.normerio.compassflashlightvault.activities.HidePhotoVideoActivity;

import app.model.FileInfo;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class HidePhotoVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is a boxed Boolean, and it is unboxed in onCreateViewHolder and onBindViewHolder, so a
     * null throws NullPointerException there.
     */
    public Boolean gridMode;
    /**
     * Compared case-insensitively with "image" and "video". Any other value leaves the thumbnail
     * unloaded and the play icon as it was.
     */
    public String mediaType;
    public HidePhotoVideoActivity activity;
    public ArrayList<FileInfo> items;
    public boolean inSelectionMode = false;


    /**
     * Looks up each child view once per inflated row. The progress bar starts hidden here and is
     * hidden again by ImageLoadListener.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public ImageView playIcon;
        public ImageView thumbnail;
        public ProgressBar progressBar;
        public RelativeLayout background;
        public ImageView tickImage;
        public TextView nameText;
        public ImageView overlay;

        public MediaViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.img_gridview_item);
            playIcon = view.findViewById(R.id.img_gridview_item_video_play);
            overlay = view.findViewById(R.id.rlOverlayOut);
            progressBar = view.findViewById(R.id.itemProgress);
            tickImage = view.findViewById(R.id.ivTickImage);
            progressBar.setVisibility(View.GONE);
            background = view.findViewById(R.id.ivBg);
            nameText = view.findViewById(R.id.tvPhotoVideoName);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate((gridMode) ? R.layout.gridview_item : R.layout.gridview_item_list, null);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
        // Images get only a placeholder. Videos also get a load listener and centerCrop, and they
        // show the play icon.
        if (mediaType.equalsIgnoreCase("image")) {

            RequestBuilder<Drawable> builder = Glide.with(activity).load(items.get(position).path);
            builder = builder.placeholder(R.drawable.ic_image_holder);
            builder.into(mediaViewHolder.thumbnail);
            mediaViewHolder.playIcon.setVisibility(View.GONE);
        } else {
            if (mediaType.equalsIgnoreCase("video")) {
                mediaViewHolder.playIcon.setVisibility(View.VISIBLE);
                RequestBuilder<Drawable> builder = Glide.with(activity).load(items.get(position).path);
                builder = builder.listener(new ImageLoadListener(this, mediaViewHolder));
                builder = builder.centerCrop();
                builder = builder.placeholder(R.drawable.ic_video_holder);
                builder.into(mediaViewHolder.thumbnail);
            }
        }
        // Each branch sets alpha, background, tick and overlay, so a recycled holder never keeps
        // the state of the item it showed before.
        if (items.get(position).checked) {
            mediaViewHolder.thumbnail.setAlpha(0.4f);
            if (gridMode) {
                mediaViewHolder.background.setBackgroundResource(R.drawable.folder_main_bgpressed);
            } else {
                mediaViewHolder.background.setBackgroundColor(ContextCompat.getColor(activity, R.color.rOverlay));
            }
            mediaViewHolder.tickImage.setVisibility(View.VISIBLE);
            mediaViewHolder.overlay.setVisibility(View.VISIBLE);
        } else {
            mediaViewHolder.thumbnail.setAlpha(1f);
            if (gridMode) {
                mediaViewHolder.background.setBackgroundResource(R.drawable.folder_main_bg);
            } else {
                mediaViewHolder.background.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));
            }
            mediaViewHolder.tickImage.setVisibility(View.INVISIBLE);
            mediaViewHolder.overlay.setVisibility(View.INVISIBLE);
        }
        // The listeners capture the bind-time position. After a toggle, the notifyDataSetChanged
        // call rebinds every row, which also renews these listeners.
        mediaViewHolder.itemView.setOnClickListener(new ItemClickListener(this, position));
        mediaViewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(this, position));
        if (gridMode)
            mediaViewHolder.nameText.setVisibility(View.GONE);
        else
            mediaViewHolder.nameText.setVisibility(View.VISIBLE);

        // replace removes every ".aes", not only a trailing one: "a.aes.jpg.aes" becomes "a.jpg".
        String name = items.get(position).name.replace(".aes", "");
        mediaViewHolder.nameText.setText(name);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the caller's list object itself, so later changes to it appear after a notify.
     */
    public HidePhotoVideoAdapter(HidePhotoVideoActivity activity, ArrayList<FileInfo> items, String mediaType, Boolean gridMode) {
        this.activity = activity;
        this.items = items;
        this.mediaType = mediaType;
        this.gridMode = gridMode;
    }

    // Flips the checked state of one item and refreshes the selection counter and toolbar.
    public static void toggleSelection(HidePhotoVideoAdapter adapter, int position) {
        HidePhotoVideoActivity activity = adapter.activity;
        // Binding reads the checked flag from items, but this method writes it in the activity's
        // mediaItems. The count is clamped to the range 0 to mediaItems.size().
        if (activity.mediaItems.get(position).checked) {
            activity.mediaItems.get(position).checked = false;
            activity.selectedCount--;
            if (activity.selectedCount < 0)
                activity.selectedCount = 0;
        } else {
            activity.mediaItems.get(position).checked = true;
            activity.selectedCount++;
            if (activity.selectedCount > activity.mediaItems.size())
                activity.selectedCount = activity.mediaItems.size();
        }
        // Both branches show the title as count over total, for example "3/10". Only a non-zero
        // count also calls enterSelectionMode.
        if (activity.selectedCount > 0) {
            activity.setStyledTitle(activity.selectedCount + "/" + activity.mediaItems.size());
            activity.enterSelectionMode();
        } else activity.setStyledTitle(activity.selectedCount + "/" + activity.mediaItems.size());
        // Below full selection the button shows the deselect-all icon with the text "Select". At
        // full selection it shows the select-all icon with "Unselect".
        if (activity.selectedCount < activity.mediaItems.size()) {
            Glide.with(activity).load(R.drawable.ic_deselect_all).into(activity.selectAllIcon);
            activity.selectAllText.setText("Select");
        } else {
            Glide.with(activity).load(R.drawable.ic_select_all).into(activity.selectAllIcon);
            activity.selectAllText.setText("Unselect");
        }
        // Rebinding the whole list redraws the toggled row and renews every row's listeners.
        activity.adapter.notifyDataSetChanged();
    }
}
