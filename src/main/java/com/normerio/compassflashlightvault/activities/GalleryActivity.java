/*
 * Lists the device's JPEG, PNG and GIF images grouped by folder, and lets the user select some of
 * them for hiding. onCreate queries MediaStore newest first and builds the static folders list.
 * Each Section is keyed by the image's parent directory. Tapping a folder copies that Section's
 * ImageModel references into currentImages, which the three-column grid shows. The selected flags
 * on those shared objects, together with selectedCount, drive the title, the select-all toggle and
 * the hide action. The hide action hands the chosen images to FolderChooser.startHide and finishes
 * the activity once that reports done.
 */
package com.normerio.compassflashlightvault.activities;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.ads.AdManager;
import app.core.FileStorage;
import app.core.InfoDialog;
import app.core.PermissionActivity;
import app.decoration.GridSpacingDecoration;
import app.decoration.Section;
import app.device.FolderChooser;
import app.model.image.ImageModel;
import app.ui.listeners.DismissDialogListener;
import app.ui.listeners.GalleryItemClickListener;
import app.ui.listeners.GalleryItemLongClickListener;

import com.normerio.compassflashlightvault.R;
import com.normerio.compassflashlightvault.customeview.EmptyRecyclerView;

import java.util.ArrayList;

public class GalleryActivity extends PermissionActivity implements View.OnClickListener {
    public Context appContext;
    public RelativeLayout previewHelperLayout;
    public RelativeLayout imageCoverLayout;
    public LinearLayout hideSelectedLayout;
    public LinearLayout selectForHideLayout;
    public ImageView selectAllIcon;
    public TextView selectAllLabel;
    public EmptyRecyclerView folderRecycler;
    public EmptyRecyclerView imageRecycler;
    /**
     * Scratch result of the directory search in the grouping loop, recomputed for each cursor row
     * before it is read.
     */
    public boolean folderFound;
    public boolean folderOpened;
    /**
     * Index into folders of the folder currently open; onBackPressed and the hide action read that
     * Section's items through it.
     */
    public static int selectedFolderIndex;
    /**
     * Number of selected images in the open folder; zero means nothing is selected, and a value
     * equal to currentImages.size() means everything is.
     */
    public int selectedCount = 0;
    /**
     * Static and rebuilt from scratch on every onCreate; each Section holds the bucket name as
     * title, the full directory path as subtitle and that directory's images as items.
     */
    public static ArrayList<Section> folders = new ArrayList<>();
    /**
     * The same list object is handed to ImageGridAdapter, so it is cleared and refilled in place;
     * assigning a new list would leave the grid showing the old one.
     */
    public ArrayList<ImageModel> currentImages;
    public FolderListAdapter folderAdapter;
    public ImageGridAdapter imageAdapter;
    /**
     * Filled only when the hide button is pressed with a selection, then passed to
     * FolderChooser.startHide.
     */
    public ArrayList<ImageModel> selectedImages;
    public String folderName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_photo);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        currentImages = new ArrayList<>();
        currentImages.clear();
        toolbar = findViewById(R.id.toolbarImageSelection);
        folderRecycler = findViewById(R.id.rvFolders);
        imageRecycler = findViewById(R.id.rvFolderImages);
        previewHelperLayout = findViewById(R.id.preview_helper);
        imageCoverLayout = findViewById(R.id.rlImageCover);
        LinearLayout bottomLayout = findViewById(R.id.llBottomMenu);
        hideSelectedLayout = findViewById(R.id.llHideSelectedPhoto);
        selectForHideLayout = findViewById(R.id.llSelectForHide);
        selectAllIcon = findViewById(R.id.ivall);
        selectAllLabel = findViewById(R.id.tvall);
        hideSelectedLayout.setOnClickListener(this);
        TextView emptyView = findViewById(R.id.empView);
        emptyView.setText("No Images Found");
        folderRecycler.setEmptyView(emptyView);
        selectForHideLayout.setOnClickListener(this);
        setupToolbar(toolbar);
        setStyledTitle("Images");

        new ArrayList<>();
        appContext = getApplicationContext();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        // Reused across rows and only meaningful when folderFound is true for the current row.
        int folderIndex = 0;
        // Emptied first so that a recreated activity does not append duplicate sections to the
        // static list.
        folders.clear();
        final String[] columns = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media._ID};
        Uri allImagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // The four placeholders are bound in order to the four MIME types in selectionArgs and
        // joined with OR.
        String selection = MediaStore.Images.Media.MIME_TYPE + "=?" + " or " +
                MediaStore.Images.Media.MIME_TYPE + "=?" + " or " +
                MediaStore.Images.Media.MIME_TYPE + "=?" + " or " +
                MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] selectionArgs = {"image/jpeg", "image/png", "image/jpg", "image/gif"};
        ContentResolver contentResolver = getApplicationContext().getContentResolver();

        // DATE_TAKEN descending puts each folder's newest image first in its items, and that first
        // item becomes the folder thumbnail.
        Cursor cursor = contentResolver.query(allImagesUri, columns,
                selection, selectionArgs, MediaStore.Images.Media.DATE_TAKEN + " DESC");

        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int column_bukate_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

        // Group the images by the folder that contains them
        while (cursor.moveToNext()) {
            String path = cursor.getString(column_index_data);
            // The _ID column index is looked up on every row, unlike DATA and the bucket name,
            // whose indexes are fetched once above.
            Long imageId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            String folderNamei = cursor.getString(column_bukate_index);

            try {
                // For "/sdcard/DCIM/Camera/a.jpg" this gives ".jpg" and the directory key
                // "/sdcard/DCIM/Camera". A path with no dot makes lastIndexOf return -1, so
                // substring throws and the row is skipped by the catch below.
                String ext = path.substring(path.lastIndexOf("."));
                // A linear search of the existing sections by directory path, so the cost grows
                // with rows times folders. The search ends with folderFound true and folderIndex
                // set, or with false after the last section.
                for (int i = 0; i < folders.size(); i++) {
                    if (folders.get(i).subtitle.equals(path.substring(0, path.lastIndexOf("/")))) {
                        folderFound = true;
                        folderIndex = i;
                        break;
                    } else {
                        folderFound = false;
                    }
                }

                if (folderFound) {
                    // Copies the existing items into a new list, appends the image and swaps the
                    // list in; the result is the old order plus this image at the end.
                    ArrayList<ImageModel> imgArrayList = new ArrayList<>();
                    imgArrayList.addAll(folders.get(folderIndex).items);
                    imgArrayList.add(new ImageModel(imageId, folderNamei, path, false));

                    folders.get(folderIndex).items = imgArrayList;
                } else {
                    // The case-insensitive extension check applies only when a folder is first
                    // created. Once a folder exists, later rows in that directory join it whatever
                    // their extension; for example "b.JPEG" passes the check.
                    if (ext.equalsIgnoreCase(".png") || ext.equalsIgnoreCase(".jpeg") ||
                            ext.equalsIgnoreCase(".jpg") || ext.equalsIgnoreCase(".gif")) {

                        ArrayList<ImageModel> imgArrayListt = new ArrayList<>();
                        imgArrayListt.add(new ImageModel(imageId, folderNamei, path, false));

                        Section sec = new Section();
                        // Two directories with the same bucket name stay separate sections because
                        // the match uses subtitle, not title.
                        sec.title = cursor.getString(column_bukate_index);
                        sec.items = imgArrayListt;
                        sec.subtitle =
                                path.substring(0, path.lastIndexOf("/"));

                        folders.add(sec);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        cursor.close();
        folderRecycler.setHasFixedSize(true);
        folderRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        folderAdapter = new FolderListAdapter();
        folderRecycler.setAdapter(folderAdapter);

        imageRecycler.setHasFixedSize(true);
        // Three columns; the open folder's images fill the grid from currentImages.
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        imageRecycler.addItemDecoration(new GridSpacingDecoration(6, 3));
        // The adapter receives the currentImages list itself, not a copy.
        imageAdapter = new ImageGridAdapter(currentImages);
        imageRecycler.setAdapter(imageAdapter);

        AdManager.loadBanner(findViewById(R.id.photo));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_picker_menu, menu);
        // The done item is always hidden, and the info item shows only while a folder is open.
        // invalidateOptionsMenu reruns this after folderOpened changes.
        menu.findItem(R.id.item_hide_image_done).setVisible(false);

        if (folderOpened)
            menu.findItem(R.id.item_hide_image_info).setVisible(true);
        else
            menu.findItem(R.id.item_hide_image_info).setVisible(false);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Each press undoes exactly one level, in this priority: close the preview overlay, then
        // clear the selection, then close the open folder, and only then finish.
        if (previewHelperLayout.getVisibility() == View.VISIBLE) {
            previewHelperLayout.setVisibility(View.GONE);
            // The overlay's child views are dropped as well as hidden, so the next preview starts
            // empty.
            previewHelperLayout.removeAllViews();
            return;

        } else if (selectedCount != 0) {
            ArrayList<ImageModel> items = folders.get(selectedFolderIndex).items;
            // currentImages holds references to these same ImageModel objects, so clearing the
            // flags here also clears them in the grid before it is redrawn.
            for (ImageModel item : items) item.selected = false;

            selectedCount = 0;
            // With zero, the title reverts to folderName and the select-all control goes back to
            // "Select", provided the folder is not empty.
            updateSelectionState(0);

            imageAdapter.notifyDataSetChanged();

        } else if (selectedCount == 0 && imageCoverLayout.getVisibility() == View.VISIBLE) {
            updateSelectionState(0);

            imageCoverLayout.setVisibility(View.GONE);
            setStyledTitle("Images");
            folderRecycler.setVisibility(View.VISIBLE);
            // Marks the folder list as active again, so the info menu item is hidden on the next
            // menu build.
            folderOpened = false;
            invalidateOptionsMenu();
        } else {
            finish();
            return;
        }

        // Reached by the selection and close-folder branches; the preview branch returns early and
        // leaves the toggle as it was.
        resetSelectAll();
    }

    /**
     * Binds one row per entry of the static folders list.
     */
    public class FolderListAdapter extends RecyclerView.Adapter<FolderListAdapter.FolderViewHolder> {

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_raw, null);
            return new FolderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final FolderViewHolder viewHolder, final int position) {
            Section section = folders.get(position);

            // Each Section is created with one item and only ever grows, so get(0) exists; it is
            // the folder's newest image because of the query order.
            RequestBuilder<Drawable> request = Glide.with(appContext)
                    .load(section.items.get(0).path);
            // Glide first loads a half-size version and shows it while the full request completes.
            request = request.thumbnail(0.5f);
            request.into(viewHolder.thumbnail);

            String counter = null;
            // Gives "1 Photo" for a single item and, for example, "7 Photos" for seven.
            if (section.items.size() > 1) counter = section.items.size() + " Photos";
            else if (section.items.size() == 1) counter = section.items.size() + " Photo";

            viewHolder.folderNameText.setText(section.title);
            viewHolder.folderNameText.setSelected(true);
            viewHolder.countText.setText(counter);
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public TextView countText;
            public TextView folderNameText;

            public FolderViewHolder(final View view) {
                super(view);
                countText = view.findViewById(R.id.tvTotalCount);
                thumbnail = view.findViewById(R.id.sivThumnail);
                folderNameText = view.findViewById(R.id.tvFolderName);

                // Opens the tapped folder and shows its images in the grid
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GalleryActivity activity = GalleryActivity.this;
                        int position = getAdapterPosition();

                        // The "quick_image" preference starts out true and is set to false on the
                        // first folder open; later opens skip the write.
                        if (activity.prefsManager.prefs.getBoolean("quick_image", true)) {
                            final SharedPreferences.Editor edit = activity.prefsManager.prefs.edit();
                            edit.putBoolean("quick_image", false);
                            edit.apply();
                        }
                        activity.folderOpened = true;
                        activity.invalidateOptionsMenu();
                        activity.selectedCount = 0;
                        // Recorded before the grid is filled, because back and hide look up the
                        // open folder's items through this index.
                        selectedFolderIndex = position;
                        activity.setStyledTitle(folders.get(position).title);
                        activity.folderName = folders.get(position).title;
                        activity.folderRecycler.setVisibility(View.GONE);
                        activity.imageCoverLayout.setVisibility(View.VISIBLE);

                        activity.imageRecycler.removeAllViews();
                        activity.imageRecycler.invalidate();

                        activity.currentImages.clear();
                        // Copies references, so the selected flags toggled in the grid are the
                        // same objects that hide and back read from folders.
                        activity.currentImages.addAll(folders.get(position).items);

                        activity.imageAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Displays the list it is given, which is the activity's currentImages, and marks selected
     * cells.
     */
    public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {
        public ArrayList<ImageModel> images;
        /**
         * A public handle on the outer activity for code that holds only the adapter.
         */
        public GalleryActivity activity = GalleryActivity.this;

        public ImageGridAdapter(ArrayList<ImageModel> images) {
            this.images = images;
        }

        public void refreshItem(int position) {
            // Rebinds a single cell, for example after its selected flag changes, without
            // redrawing the whole grid.
            notifyItemChanged(position);
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_image_raw, null);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, final int position) {
            ImageViewHolder viewHolder = holder;

            RequestBuilder<Drawable> imageRequest = Glide.with(appContext).load(images.get(position).path);
            imageRequest = imageRequest.placeholder(R.drawable.ic_image_holder);
            imageRequest = imageRequest.thumbnail(0.5f);
            imageRequest.into(viewHolder.thumbnail);

            // Both branches set alpha and tick visibility, because recycled holders keep whatever
            // a previous bind left on them.
            if (images.get(position).selected) {
                viewHolder.thumbnail.setAlpha(0.3f);
                viewHolder.selectTick.setVisibility(View.VISIBLE);

            } else {
                viewHolder.thumbnail.setAlpha(1.0f);
                viewHolder.selectTick.setVisibility(View.GONE);
            }

            // New listeners are attached on every bind so that a recycled row reports its current
            // position rather than an earlier one.
            viewHolder.rowLayout.setOnClickListener(new GalleryItemClickListener(this, position));
            viewHolder.rowLayout.setOnLongClickListener(new GalleryItemLongClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout rowLayout;
            public ImageView thumbnail;
            public ImageView selectTick;

            public ImageViewHolder(final View view) {
                super(view);
                selectTick = view.findViewById(R.id.ivSelecttick);
                rowLayout = view.findViewById(R.id.clMainRawFolder);
                thumbnail = view.findViewById(R.id.sivFolderImages);

                TextView durationText = view.findViewById(R.id.tvDuration);
                // The row layout has a duration label, which stays hidden for still images.
                durationText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * i is the selected count. With 2 of 5 selected the title reads "2/5", and at 0 it falls back
     * to the folder name. Only when i equals the image count does the toggle offer "Unselect".
     */
    public final void updateSelectionState(int i) {
        invalidateOptionsMenu();

        setStyledTitle(i > 0 ? i + "/" + currentImages.size() : folderName);

        if (i == currentImages.size()) {
            Glide.with(this).load(R.drawable.ic_select_all).into(selectAllIcon);
            selectAllLabel.setText("Unselect");

        } else {
            resetSelectAll();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String message;

        // The hide button and the select-all toggle each return early on success; only their empty
        // cases fall through to the toast at the end.
        if (id == R.id.llHideSelectedPhoto) {

            if (selectedCount > 0) {
                selectedImages = new ArrayList<>();

                // Collects from the open Section rather than currentImages; both hold the same
                // objects, so the result is the same set.
                for (ImageModel item: folders.get(selectedFolderIndex). items) {
                    if (item.selected)
                        selectedImages.add(item);
                }

                final InfoDialog dialog = new InfoDialog(this);
                // The dialog is shown before its texts and listener are set, and its views are
                // configured afterwards.
                dialog.show();
                dialog.titleView.setText("Hide Image");
                dialog.messageView.setText("Do you want to hide selected images");
                dialog.messageView.setVisibility(View.VISIBLE);
                dialog.okButton.setText("Hide");
                dialog.listener = new InfoDialog.InfoActionListener() {
                    @Override
                    public void onOk() {
                        dialog.dismiss();
                        // Reset once the hide starts; Cancel keeps the selection as it was.
                        selectedCount = 0;
                        // The hidden images go to the storage images directory, and the activity
                        // closes once FolderChooser reports completion.
                        String name = FileStorage.getImagesDir().getAbsolutePath();
                        FolderChooser.startHide(selectedImages, name, GalleryActivity.this, new FolderChooser.DoneCallback() {
                            @Override
                            public void onDone() {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                };
                return;
            }

            message = "No images selected";

        } else if (id == R.id.llSelectForHide) {

            if (currentImages.size() > 0) {

                // Works as a toggle. With 5 images and 3 selected, the tap selects all 5 and shows
                // "5/5"; a second tap clears all and restores the folder name.
                if (selectedCount >= currentImages.size()) {
                    for (ImageModel item: currentImages) item.selected = false;

                    selectedCount = 0;
                    setStyledTitle(folderName);
                    Glide.with(this).load(R.drawable.ic_deselect_all).into(selectAllIcon);
                    selectAllLabel.setText("Select");

                } else {
                    for (ImageModel item: currentImages) item.selected = true;

                    selectedCount = currentImages.size();
                    Glide.with(this).load(R.drawable.ic_select_all).into(selectAllIcon);
                    selectAllLabel.setText("Unselect");
                    setStyledTitle(selectedCount + "/" + currentImages.size());
                }

                // The whole grid is rebound because every flag may have changed.
                imageAdapter.notifyDataSetChanged();
                return;
            }

            message = "There is no images";

        } else
            return;

        showToast(message);
    }

    /**
     * Puts the toggle back in its "Select" state; it is shared by back handling and
     * updateSelectionState.
     */
    public final void resetSelectAll() {
        Glide.with(this).load(R.drawable.ic_deselect_all).into(selectAllIcon);
        selectAllLabel.setText("Select");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar home button follows the same one-level-at-a-time unwinding as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        if (id == R.id.item_hide_image_info) {
            final InfoDialog dialog = new InfoDialog(this);
            dialog.show();
            dialog.titleView.setText("Image Preview");
            dialog.messageView.setText("Long Press on image for preview, you can zoom in and zoom out image");
            dialog.messageView.setVisibility(View.VISIBLE);
            dialog.okButton.setText("Got It");
            // Only an acknowledgement button is shown; DismissDialogListener receives the dialog
            // it is meant to close.
            dialog.hideCancelButton();
            dialog.listener = new DismissDialogListener(this, dialog);
        }
        // Every item, including those handled above, is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
