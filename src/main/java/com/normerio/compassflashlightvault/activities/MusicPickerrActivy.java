/*
 * Lets the user pick audio files to hide. A BackgroundTask with MusicFoldersCallback loads the
 * folders, and the folder list and the audio list share one screen by swapping visibility. Each
 * row's click and long-click listeners get the adapter and the row position. selectedCount mirrors
 * how many `selected` flags are set in `audios`, and it drives the title, the select-all toggle
 * and the back behaviour. The hide button gathers the flagged models into selectedAudios and opens
 * a confirmation dialog whose HiddenAudioDialogListener receives this activity.
 */
package com.normerio.compassflashlightvault.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import app.core.InfoDialog;
import app.core.PermissionActivity;
import app.device.FolderChooser;
import app.device.BackgroundTask;
import app.model.image.ImageModel;
import app.preview.MusicPreviewDialog;
import app.ui.listeners.HiddenAudioDialogListener;
import app.ui.listeners.MusicDialogDismissCallback;
import app.ui.listeners.MusicFolderClickListener;
import app.ui.listeners.MusicFoldersCallback;
import app.ui.listeners.MusicItemLongClickListener;
import app.ui.listeners.MusicItemSelectListener;

import com.normerio.compassflashlightvault.R;
import com.normerio.compassflashlightvault.customeview.EmptyRecyclerView;

import java.io.File;
import java.util.ArrayList;

public class MusicPickerrActivy extends PermissionActivity implements View.OnClickListener {

    public Toolbar toolbar;
    public TextView emptyViewText;
    public ArrayList<AudioFolder> folders;
    public ArrayList<ImageModel> audios;
    public ArrayList<ImageModel> selectedAudios;
    /**
     * Path of the folder whose audios are listed. Its last segment becomes the title when a
     * selection is cleared, so it must be set before then, since new File(null) throws.
     */
    public String currentPath;
    /**
     * Count of entries in `audios` whose selected flag is set. Zero means nothing is selected,
     * which onBackPressed and the hide button both test.
     */
    public int selectedCount = 0;
    /**
     * Title shown while the folder list is visible; back restores it when leaving the audio list.
     */
    public String title = "Audios";
    public LinearLayoutManager layoutManager;
    public EmptyRecyclerView folderList;
    public EmptyRecyclerView audioList;
    public LinearLayout hideButton;
    public LinearLayout selectButton;
    public RelativeLayout audioLayout;
    public LinearLayout bottomMenu;
    public AudioAdapter audioAdapter;
    /**
     * Read by onCreateOptionsMenu to show or hide the info item; a change only takes effect after
     * invalidateOptionsMenu.
     */
    public boolean showPreviewInfo = false;
    public ImageView selectAllIcon;
    public TextView selectText;
    public Boolean active = true;
    public MusicPreviewDialog helper;

    @Override
    public void onBackPressed() {
        if (selectedCount != 0) {

            selectedCount = 0;

            // audioAdapter is built in onCreate, so this check only matters before then;
            // selectedCount is already reset either way.
            if (audioAdapter != null) {
                for (ImageModel model : audios) {
                    model.selected = false;
                }

                // Rows are rebound after the flags are cleared, so the overlay colour of selected
                // rows gives way to the ripple background.
                audioList.removeAllViews();
                audioList.invalidate();
                audioAdapter.notifyDataSetChanged();

                invalidateOptionsMenu();
                setStyledTitle(new File(currentPath).getName());
                resetSelectState();
            }

        } else if (audioLayout.getVisibility() == View.VISIBLE) {
            // Reached with nothing selected while the audio list shows: the info item is hidden
            // again and the folder list returns under the general title.
            showPreviewInfo = false;
            invalidateOptionsMenu();
            audioLayout.setVisibility(View.GONE);
            folderList.setVisibility(View.VISIBLE);
            resetSelectState();
            invalidateOptionsMenu();
            setStyledTitle(title);

        } else {

            // CLEAR_TOP removes activities above an existing HiddenAudioActivity instead of
            // stacking a new one, and finish() drops this picker.
            startActivity(new Intent(getApplicationContext(), HiddenAudioActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llHideSelectedPhoto:
                // Hide is offered only when selectedCount is positive. Models are collected by
                // their flags rather than by the count, so the list holds exactly the flagged
                // ones.
                if (selectedCount > 0) {
                    selectedAudios = new ArrayList<>();
                    selectedAudios.clear();

                    for (ImageModel model : audios) {
                        if (model.selected) {
                            selectedAudios.add(model);
                        }
                    }

                    // The dialog's views are filled after show(). Its listener gets this activity,
                    // which holds selectedAudios for it.
                    InfoDialog infoDialog = new InfoDialog(this);
                    infoDialog.show();
                    infoDialog.titleView.setText("Hide Audio");
                    infoDialog.messageView.setText("Do you want to hide selected audios");
                    infoDialog.messageView.setVisibility(View.VISIBLE);
                    infoDialog.okButton.setText("Hide");
                    infoDialog.listener = new HiddenAudioDialogListener(this, infoDialog);

                } else
                    showToast("No audio selected");
                break;
            case R.id.llSelectForHide:

                // Toggles all. If the count already covers every audio, all flags are cleared;
                // otherwise all are set. For example, with 3 of 5 selected the else branch flags
                // all five, selectedCount becomes 5 and the title reads 5/5.
                if (audios.size() > 0) {
                    if (selectedCount >= audios.size()) {
                        for (ImageModel model : audios) {
                            model.selected = false;
                        }

                        selectedCount = 0;
                        setStyledTitle((new File(currentPath)).getName());
                        Glide.with(MusicPickerrActivy.this)
                                .load(R.drawable.ic_deselect_all)
                                .into(selectAllIcon);

                        selectText.setText("Select");

                    } else {
                        for (ImageModel model : audios) {
                            model.selected = true;
                        }

                        selectedCount = audios.size();
                        Glide.with(MusicPickerrActivy.this).load(R.drawable.ic_select_all).into(selectAllIcon);
                        selectText.setText("Unselect");
                        setStyledTitle(selectedCount + "/" + audios.size());
                    }

                    // One notify covers both branches and rebinds the rows, so their backgrounds
                    // match the new flags.
                    audioAdapter.notifyDataSetChanged();

                } else
                    showToast("There is no audios");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_pickerr_acctivityt);

        emptyViewText = findViewById(R.id.empViewTv);
        folderList = findViewById(R.id.rvAudioFolders);
        audioList = findViewById(R.id.rvAudioList);
        toolbar = findViewById(R.id.tbMusic);
        hideButton = findViewById(R.id.llHideSelectedPhoto);
        selectButton = findViewById(R.id.llSelectForHide);
        audioLayout = findViewById(R.id.rlAudioLayout);
        bottomMenu = findViewById(R.id.llBottomMenu);
        selectAllIcon = findViewById(R.id.ivall);
        selectText = findViewById(R.id.tvall);

        hideButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);

        folders = new ArrayList<>();
        audios = new ArrayList<>();

        layoutManager = new LinearLayoutManager(this, 1, false);
        folderList.setLayoutManager(layoutManager);
        audioList.setLayoutManager(new LinearLayoutManager(this, 1, false));

        folderList.setHasFixedSize(true);
        audioList.setHasFixedSize(true);

        folderList.setEmptyView(emptyViewText);

        setupToolbar(toolbar);
        setStyledTitle(title);

        // The adapter keeps a reference to `audios` itself, so entries added to that list later
        // show after a notify without a new adapter.
        audioAdapter = new AudioAdapter(audios);
        audioList.setAdapter(audioAdapter);

        ArrayList<AudioFolder> reloadedFolders = new ArrayList<>();
        reloadedFolders.clear();
        folders.clear();

        // Started only after both lists and the audio adapter exist, because the task and its
        // callback receive this activity.
        BackgroundTask loadAudiosAsynchTask = new BackgroundTask(this, new MusicFoldersCallback(this));
        loadAudiosAsynchTask.execute();

        helper = new MusicPreviewDialog(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's home arrow follows the same stepwise back logic as the back key.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        // This item is visible only while showPreviewInfo is true; the dialog keeps only its OK
        // button.
        if (menuItem.getItemId() == R.id.menu_hide_media_info) {
            InfoDialog dialog = new InfoDialog(MusicPickerrActivy.this);
            dialog.show();
            dialog.titleView.setText("Audio Preview");
            dialog.messageView.setText("Click on audio to hide audio.\n\nLong click on audio for preview.");
            dialog.messageView.setVisibility(View.VISIBLE);
            dialog.okButton.setText("Got It");
            dialog.hideCancelButton();
            dialog.listener = new MusicDialogDismissCallback(this, dialog);
        }
        // Returns true for every item, including ids that match no branch.
        return true;
    }

    /**
     * Puts the select-all control back to its unselected icon and label; callers pair it with
     * resetting selectedCount.
     */
    public final void resetSelectState() {
        Glide.with(MusicPickerrActivy.this).load(R.drawable.ic_deselect_all).into(selectAllIcon);
        selectText.setText("Select");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hide_media_menu, menu);

        if (showPreviewInfo) {
            menu.findItem(R.id.menu_hide_media_info).setVisible((boolean) true);
        } else {
            menu.findItem(R.id.menu_hide_media_info).setVisible((boolean) false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        active.booleanValue();
    }


    /**
     * Folder row data: display name, audio count and path. As an inner class, each instance holds
     * a reference to the activity.
     */
    public class AudioFolder {
        public String name, path;

        public int count;

        public AudioFolder(String name, int count, String path) {
            this.name = name;
            this.count = count;
            this.path = path;
        }
    }

    /**
     * Binds the shared `audioItems` list. Its `activity` field lets the row listeners, which
     * receive this adapter, reach the screen.
     */
    public class AudioAdapter extends RecyclerView.Adapter {
        public ArrayList<ImageModel> audioItems;
        public MusicPickerrActivy activity = MusicPickerrActivy.this;

        public AudioAdapter(ArrayList<ImageModel> audioItems) {
            this.audioItems = audioItems;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.audio_raw, null);
            return new AudioViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            AudioViewHolder holder = (AudioViewHolder) viewHolder;

            // The file name is the part after the last '/': /sdcard/Music/a.mp3 gives a.mp3. A
            // path with no slash gives the whole path, since -1 + 1 is 0.
            String name = audioItems.get(i).path.substring(audioItems.get(i).path.lastIndexOf("/") + 1);
            holder.nameText.setText(name);

            String size = FolderChooser.formatFileSize(audioItems.get(i).path);
            holder.countText.setText(size);

            // Both branches set a background because holders are recycled; without the else
            // branch, a reused row could keep the selection overlay.
            if (audioItems.get(i).selected) {
                holder.rowLayout.setBackgroundColor(ContextCompat.getColor(MusicPickerrActivy.this, R.color.rOverlay));
            } else {
                holder.rowLayout.setBackground(ContextCompat.getDrawable(MusicPickerrActivy.this, R.drawable.ripple));
            }

            // Fresh listeners carrying the current position are attached on every bind, replacing
            // those left from the row's previous item.
            holder.itemView.setOnClickListener(new MusicItemSelectListener(this, i));
            holder.itemView.setOnLongClickListener(new MusicItemLongClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            return audioItems.size();
        }

        public class AudioViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText, countText;
            public RelativeLayout rowLayout;

            public AudioViewHolder(View view) {
                super(view);
                nameText = view.findViewById(R.id.tvAudioFolderName);
                countText = view.findViewById(R.id.tvAudioCount);
                ImageView audioIcon = view.findViewById(R.id.ivAudio);
                rowLayout = view.findViewById(R.id.rlrawmain);
            }
        }
    }

    /**
     * Follows the same pattern as AudioAdapter for the folder list; MusicFolderClickListener gets
     * this adapter and the position.
     */
    public class FolderAdapter extends RecyclerView.Adapter {
        public ArrayList<AudioFolder> folderItems;
        public MusicPickerrActivy activity = MusicPickerrActivy.this;

        public FolderAdapter(ArrayList<AudioFolder> folderItems) {
            this.folderItems = folderItems;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.audio_folder_raw, null);
            return new FolderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            FolderViewHolder holder = (FolderViewHolder) viewHolder;

            String audioCount;

            // Singular only for exactly 1: a count of 1 gives "1 Audio", while 0 or 4 give "0
            // Audios" or "4 Audios".
            if (folderItems.get(i).count == 1) {
                audioCount = String.valueOf(folderItems.get(i).count) + " Audio";
            } else {
                audioCount = String.valueOf(folderItems.get(i).count) + " Audios";
            }

            // The count line is hidden, so its text is set but not shown; only the folder name is
            // visible.
            holder.countText.setVisibility(View.GONE);
            holder.countText.setText(audioCount);
            holder.nameText.setText(folderItems.get(i).name);

            holder.itemView.setOnClickListener(new MusicFolderClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            return folderItems.size();
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText, countText;

            public FolderViewHolder(View view) {
                super(view);
                nameText = view.findViewById(R.id.tvAudioFolderName);
                countText = view.findViewById(R.id.tvAudioCount);
            }
        }
    }

}
