/*
 * Lists the files of the audio folder given by FileStorage.getAudioDir(), newest first, and lets
 * the user select some and delete, share or unhide them. loadFiles rebuilds audioList from disk,
 * and the inner adapter draws rows straight from that list. The selected flags on each FileEntry
 * and the selectedCount field are shared state. toggleSelection, the select-all button,
 * exitSelectionMode and onResume keep them in step. Share copies files into a temporary folder and
 * opens a chooser with request code 200; onActivityResult then deletes those copies. Delete and
 * unhide both end with loadFiles followed by exitSelectionMode.
 */
package com.normerio.compassflashlightvault.activities;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import app.core.AudioPlayerView;
import app.core.FileStorage;
import app.core.InfoDialog;
import app.core.PermissionActivity;
import app.ads.AdManager;
import app.device.FolderChooser;
import app.model.FileEntry;
import app.model.FileInfo;
import app.ui.listeners.HiddenAudioItemClickListener;
import app.ui.listeners.AudioItemLongClickListener;
import app.ui.listeners.HiddenAudioListener;

import com.google.android.gms.ads.AdView;
import com.normerio.compassflashlightvault.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class HiddenAudioActivity extends PermissionActivity implements View.OnClickListener {
    public LinearLayout bottomMenuLayout;
    public ImageView selectAllIcon;
    public TextView hideButton, selectAllText;
    public RelativeLayout noFilesLayout;
    public ListView listView;
    /**
     * Static, so it is shared by every instance of this activity; loadFiles reassigns it on each
     * call.
     */
    public static File currentDirectory;
    public HiddenAudioAdapter audioAdapter;
    public ArrayList<FileEntry> audioList;
    public ArrayList<FileInfo> hiddenList;
    /**
     * Counts the entries whose selected flag is true; updates clamp it to the range
     * 0..audioList.size().
     */
    public int selectedCount = 0;
    public AudioPlayerView playerController;
    public FrameLayout playerLayout;
    public Boolean selectAllFlag = false;
    public MenuItem hideAddMenuItem;
    public MenuItem optionsMenuItem;
    public Boolean menuVisible = true;

    /**
     * Holds the copies made in FileStorage.tmpShareDir for the current share. It is cleared before
     * each share, and its files are deleted when request 200 returns.
     */
    public ArrayList<File> pendingShareFiles = new ArrayList<>(); // temp holder for sharing
    public AudioPlayerView.PlayerListener messageHelper;

    public String defaultTitle = "Music";

    public AdView adView;

    /**
     * Static helper that takes the activity explicitly. It flips one entry's flag, moves the count
     * by one within bounds, redraws the list and shows "count/total" as the title. Example: with 5
     * files, 4 selected, tapping an unselected row gives a count of 5 and the title "5/5", and the
     * button switches to the select_all icon with "Unselect".
     */
    public static void toggleSelection(HiddenAudioActivity activity, int position) {
        HiddenAudioAdapter eventAdapter = activity.audioAdapter;
        if (activity.audioList.get(position).selected) {
            activity.audioList.get(position).selected = false;
            --activity.selectedCount;
            // The clamps keep the count within 0..size even if the flags and the count have
            // drifted apart.
            if (activity.selectedCount < 0) {
                activity.selectedCount = 0;
            }
        } else {
            activity.audioList.get(position).selected = true;
            ++activity.selectedCount;
            if (activity.selectedCount > activity.audioList.size()) {
                activity.selectedCount = activity.audioList.size();
            }
        }

        eventAdapter.notifyDataSetChanged();
        // Both branches set the same title, but only a non-zero count enters selection mode;
        // reaching zero leaves the bottom menu as it is.
        if (activity.selectedCount > 0) {
            activity.setStyledTitle(activity.selectedCount + "/" + activity.audioList.size());
            activity.enterSelectionMode();
        } else {
            activity.setStyledTitle(activity.selectedCount + "/" + activity.audioList.size());
        }

        // Below the total, the button offers to select all; at the total, it offers to clear the
        // selection.
        if (activity.selectedCount < activity.audioList.size()) {
            Glide.with(activity).load(R.drawable.ic_deselect_all).into(activity.selectAllIcon);
            activity.selectAllText.setText("Select");
        } else {
            Glide.with(activity).load(R.drawable.ic_select_all).into(activity.selectAllIcon);
            activity.selectAllText.setText("Unselect");
        }
    }

    /**
     * Reads from the activity's audioList instead of the ArrayAdapter's own storage. Because
     * getCount returns audioList.size(), a notifyDataSetChanged() after audioList changes is
     * enough to redraw.
     */
    public class HiddenAudioAdapter extends ArrayAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call; convertView is not consulted.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.item_audiorow, parent, false);
            TextView t = rowView.findViewById(R.id.txtaudio);
            String name = audioList.get(position).name;
            new StringBuilder().append("1").append(name);
            // Keeps only the text after the last '/', then drops everything from the last '.'. For
            // example, "song.mp3.aes" is shown as "song.mp3".
            name = name.substring(name.lastIndexOf("/") + 1);
            new StringBuilder().append("1").append(name);
            t.setText(name.substring(0, name.lastIndexOf(".")));
            RelativeLayout ll = rowView.findViewById(R.id.layoverlay);
            RelativeLayout layoutColor = rowView.findViewById(R.id.ll);

            // A selected row gets the rOverlay background and a visible overlay layer; an
            // unselected row is transparent and its overlay is invisible.
            if (audioList.get(position).selected) {
                layoutColor.setBackgroundColor(getResources().getColor(R.color.rOverlay));
                ll.setVisibility(View.VISIBLE);
            } else {
                layoutColor.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                ll.setVisibility(View.INVISIBLE);
            }

            TextView duration = rowView.findViewById(R.id.tvAudioDuration);
            TextView size = rowView.findViewById(R.id.tvAudiosize);
            // The duration field is always hidden; only the size, formatted from the file path, is
            // shown.
            duration.setVisibility(View.GONE);
            size.setText(FolderChooser.formatFileSize(audioList.get(position).path));
            return rowView;
        }

        public HiddenAudioAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public int getCount() {
            return audioList.size();
        }


        /**
         * Rows are reached through audioList by position, so getItemId and getItem return
         * constants.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }
    }

    /**
     * Called from onCreate, onResume, after a delete and after an unhide, so the list always
     * reflects what is on disk at that moment.
     */
    public final void loadFiles() {
        if (audioList.size() > 0) {
            audioList.clear();
        }
        String path = FileStorage.getAudioDir().getAbsolutePath();
        currentDirectory = new File(path);
        if (currentDirectory.exists()) {
            currentDirectory.isDirectory();
        }


        // If the folder does not exist or is not a directory, audioList stays empty and the
        // empty-state layout is shown.
        if (currentDirectory.isDirectory()) {
            // Each directory entry becomes an unselected FileEntry, subfolders included.
            for (int i = 0; i < currentDirectory.listFiles().length; i++) {
                FileEntry fileEntry = new FileEntry();
                fileEntry.file = currentDirectory.listFiles()[i];
                fileEntry.name = currentDirectory.listFiles()[i].getName();
                fileEntry.path = currentDirectory.listFiles()[i].getAbsolutePath();
                fileEntry.selected = false;
                audioList.add(fileEntry);
            }

            // newest first
            Collections.sort(audioList, (first, second) -> {
                // Sorts by lastModified in descending order: a file stamped 2000 sorts before one
                // stamped 1000 because the comparator returns -1.
                if (first.file.lastModified() > second.file.lastModified()) {
                    return -1;
                } else if (first.file.lastModified() < second.file.lastModified()) {
                    return 1;
                } else {
                    return 0;
                }
            });
        }
        // On an empty list the adapter attached earlier stays in place; since it reads audioList,
        // it reports zero rows.
        if ((audioList == null || audioList.size() <= 0)) {
            noFilesLayout.setVisibility(View.VISIBLE);
        } else {
            // Each successful load attaches a new adapter over the same audioList.
            audioAdapter = new HiddenAudioAdapter(getApplicationContext(),0);
            listView.setAdapter(audioAdapter);
            noFilesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Undoes selection mode: restores the toolbar items, hides the bottom bar, resets the counter
     * and every selected flag, and puts back the default title. The menu items must already exist,
     * so this needs onCreateOptionsMenu to have run.
     */
    public final void exitSelectionMode() {

        hideAddMenuItem.setVisible(true);
        optionsMenuItem.setVisible(true);
        bottomMenuLayout.setVisibility(View.GONE);

        selectAllFlag = false;
        selectedCount = 0;

        setStyledTitle(defaultTitle);
        selectAllText.setText("Select");
        Glide.with(this).load(R.drawable.ic_select_all).into(selectAllIcon);

        // Any throw while clearing flags is printed, and the navigation icon is still reset
        // afterwards.
        try {
            for (FileEntry mItem : audioList) {
                mItem.selected = false;
            }
            audioAdapter.notifyDataSetChanged();
        } catch (Throwable mex) {
            mex.printStackTrace();
        }
        toolbar.setNavigationIcon(R.drawable.back_btn);
    }

    /**
     * Changes only the menu, the bottom bar, the navigation icon and the select-all button;
     * callers set selectedCount and the title themselves.
     */
    public final void enterSelectionMode() {
        hideAddMenuItem.setVisible(false);
        optionsMenuItem.setVisible(false);
        bottomMenuLayout.setVisibility(View.VISIBLE); // showing bottom menu
        toolbar.setNavigationIcon(R.drawable.cross);
        selectAllText.setText("Select");
        Glide.with(this).load(R.drawable.ic_deselect_all).into(selectAllIcon);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code passed with the share chooser.
        if (requestCode == 200) {
            keepAlive = false;

            // delete temp file
            for (int c = 0; c < pendingShareFiles.size(); c++) {
                pendingShareFiles.get(c).delete();
                MediaScannerConnection.scanFile(this, new String[]{pendingShareFiles.get(c).getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
            }

            // Clear all
            if (pendingShareFiles.size() > 0)
                pendingShareFiles.clear();

            // Reset ui
            selectedCount = 0;
            // Selections are cleared but the bottom menu stays open, so the title reads "0/total".
            selectAllFlag = true;
            for (FileEntry item : audioList) {
                item.selected = false;
            }
            audioAdapter.notifyDataSetChanged();
            setStyledTitle(selectedCount + "/" + audioList.size());
        }
    }

    @Override
    public void onClick(View v) {
        // The cases match the bottom-menu buttons: delete, select all, share and unhide.
        switch (v.getId()) {
            case R.id.llDEleteAPhoto:

                if (selectedCount > 0) {
                    // Delete Confirmation
                    InfoDialog mDeleteDialog = new InfoDialog(HiddenAudioActivity.this);
                    mDeleteDialog.show();
                    mDeleteDialog.titleView.setText("Delete");
                    mDeleteDialog.messageView.setText("Audio file will delete for permanently.\nDo you want to delete audio file?");
                    mDeleteDialog.messageView.setVisibility(View.VISIBLE);
                    mDeleteDialog.okButton.setText("Delete");
                    mDeleteDialog.cancelButton.setText(mDeleteDialog.context.getString(R.string.cancel_btn_text));

                    mDeleteDialog.listener = new InfoDialog.InfoActionListener() {
                        @Override
                        public void onOk() {

                            // do the deleting
                            for (int index = audioList.size() - 1; index >= 0; index--) {
                                if (audioList.get(index).selected) {
                                    File sdCardDir = audioList.get(index).file;
                                    sdCardDir.delete();
                                }
                            }
                            // Reload first, so exitSelectionMode clears flags and redraws against
                            // the fresh list.
                            loadFiles();
                            exitSelectionMode();
                            mDeleteDialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            mDeleteDialog.dismiss();
                        }
                    };
                } else {
                    showToast("Please select audio first");
                }

                break;
            case R.id.llSelectAllPhoto:

                if (audioList.size() > 0) {
                    // When every entry is selected, the button clears them all; otherwise it
                    // selects all. Example: 3 of 5 selected gives a count of 5, the title "5/5"
                    // and the label "Unselect".
                    if (selectedCount >= audioList.size()) {
                        for (FileEntry item : audioList) {
                            item.selected = false;
                        }
                        selectAllFlag = true;
                        selectedCount = 0;
                        Glide.with(HiddenAudioActivity.this).load(R.drawable.ic_deselect_all).into(selectAllIcon);
                        selectAllText.setText("Select");
                    } else {
                        for (FileEntry item : HiddenAudioActivity.this.audioList) {
                            item.selected = true;
                        }

                        selectedCount = audioList.size();
                        selectAllFlag = true;
                        Glide.with(HiddenAudioActivity.this).load(R.drawable.ic_select_all).into(selectAllIcon);
                        selectAllText.setText("Unselect");

                    }

                    setStyledTitle(selectedCount + "/" + audioList.size());
                    audioAdapter.notifyDataSetChanged();
                } else {
                    // This branch runs only when the list is empty.
                    showToast("Please select item first.");
                }


                break;
            case R.id.llSharePhoto:


                // Removes any copies left from an earlier share before new ones are made.
                FileStorage.clearTempShare();

                if (pendingShareFiles.size() > 0)
                    pendingShareFiles.clear();

                if (selectedCount > 0) {
                    keepAlive = false;
                    final ArrayList<Uri> uris = new ArrayList();
                    // Each selected file is copied into tmpShareDir, scanned, recorded for later
                    // deletion and turned into a content URI under the authority
                    // "<packageName>.provider". A failed copy is printed and skipped, so the URI
                    // list can be shorter than the selection.
                    for (int ds = audioList.size() - 1; ds >= 0; ds--) {
                        if (audioList.get(ds).selected) {

                            // prepare temp file for share
                            Context appContext = getApplicationContext();
                            String authority = HiddenAudioActivity.this.getApplicationContext().getPackageName() + ".provider";

                            String sharedFileName = audioList.get(ds).file.getName();

                            // strip the ".aes" extension from the shared file name
                            if (sharedFileName.contains(".aes")) {
                                // Cuts at the last dot, so "track.mp3.aes" is shared as
                                // "track.mp3".
                                sharedFileName = sharedFileName.substring(0, sharedFileName.lastIndexOf("."));
                            }

                            File pendingSharedFile = new File(FileStorage.tmpShareDir.getAbsolutePath() + "/" + sharedFileName);
                            try {
                                // copy file to temp dir
                                FileStorage.copyFile(audioList.get(ds).file.getAbsolutePath(), pendingSharedFile.getAbsolutePath());

                                MediaScannerConnection.scanFile(HiddenAudioActivity.this, new String[]{pendingSharedFile.getAbsolutePath()}, null,
                                        new MediaScannerConnection.OnScanCompletedListener() {
                                            @Override
                                            public void onScanCompleted(String path, Uri uri) {
                                            }
                                        });

                                //Add to pending list to delete afterwards
                                pendingShareFiles.add(pendingSharedFile);
                                uris.add(FileProvider.getUriForFile(appContext, authority, pendingSharedFile));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // share multiple audio files
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Shared from " + HiddenAudioActivity.this.getResources().getString(R.string.app_name));
                    shareIntent.setType("audio/*");
                    // The read and write grants let the receiving app open the FileProvider URIs.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    // keepAlive is cleared before copying and set just before the chooser starts;
                    // onActivityResult clears it again for request 200.
                    keepAlive = true;
                    startActivityForResult(Intent.createChooser(shareIntent, "Share with"), 200);
                } else {
                    showToast("Please select audio first");
                }

                break;
            case R.id.llUnhidesPhoto:

                if (selectedCount > 0) {
                    // Opens a folder chooser that starts at getFolderPlusDir(); the string it
                    // returns is passed unchanged to UnhideMediaTask.
                    FolderChooser.showFolderChooser(HiddenAudioActivity.this, "Unhide Music", "Do you want to unhide music? ", FileStorage.getFolderPlusDir().getAbsolutePath(), "Unhide", new InfoDialog.InfoMessageListener() {
                        @Override
                        public void onMessage(String msg) {

                            // hiddenList is rebuilt on each unhide. Flags are cleared before the
                            // copy, so every FileInfo gets checked = false.
                            hiddenList.clear();
                            for (int i = 0; i < audioList.size(); i++) {
                                if (audioList.get(i).selected) {
                                    audioList.get(i).selected = false;

                                    FileInfo info = new FileInfo();
                                    info.file = audioList.get(i).file;
                                    info.name = audioList.get(i).name;
                                    info.path = audioList.get(i).path;
                                    info.checked = audioList.get(i).selected;
                                    hiddenList.add(info);
                                }
                            }

                            // When the task finishes, onDone reloads the folder and leaves
                            // selection mode, so moved files disappear from the list.
                            FolderChooser.UnhideMediaTask task = new FolderChooser.UnhideMediaTask(
                                    HiddenAudioActivity.this,
                                    msg,
                                    hiddenList,
                                    new FolderChooser.DoneCallback() {
                                        @Override
                                        public void onDone() {
                                            loadFiles();
                                            exitSelectionMode();
                                        }
                                    });
                            task.execute();
                        }

                        @Override
                        public void onDismiss() {
                        }
                    });
                } else {
                    showToast("Please select audio first");
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the process VM policy with one built with no detections enabled.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        setContentView(R.layout.activity_audio_hide);

        toolbar = findViewById(R.id.toolbar);
        listView = findViewById(R.id.listview);
        noFilesLayout = findViewById(R.id.lout_no_files);
        bottomMenuLayout = findViewById(R.id.llBottomMenu);

        selectAllIcon = findViewById(R.id.ivSelectAll);
        selectAllText = findViewById(R.id.tvSelectAll);
        playerLayout = findViewById(R.id.fmPLayerLayout);
        messageHelper = new HiddenAudioListener(this);

        setupToolbar(toolbar);
        setStyledTitle(defaultTitle);

        // Both lists must exist before loadFiles, which clears and fills audioList.
        hiddenList = new ArrayList<>();
        audioList = new ArrayList();
        if (audioList.size() > 0) {
            audioList.clear();
        }
        // Created before loadFiles so that notifyDataSetChanged calls have an adapter even when
        // the folder is empty and loadFiles attaches none.
        this.audioAdapter = new HiddenAudioAdapter(getApplicationContext(), 0);
        loadFiles();
        listView.setOnItemClickListener(new HiddenAudioItemClickListener(this));
        listView.setOnItemLongClickListener(new AudioItemLongClickListener(this));

        hideButton = findViewById(R.id.btnHideAudio);

        // The click handler is attached in a posted Runnable, so it is set once the view has been
        // laid out; the button just finishes the activity.
        hideButton.post(new Runnable() {
            @Override
            public void run() {
                hideButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        });

        adView = findViewById(R.id.adView3);
        AdManager.loadBanner(adView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate too, so the first start loads the folder twice; later resumes pick
        // up files added from AudioGalleryActivity.
        loadFiles();
        try {
            Iterator it = audioList.iterator();
            // The count and flags are reset, but selection mode and the title are left as they
            // are.
            selectedCount = 0;
            while (it.hasNext()) {
                ((FileEntry) it.next()).selected = false;
            }
            audioAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores both toolbar items before stopping playback through playerController.
     */
    public final void stopPlayer() {
        optionsMenuItem.setVisible(true);
        hideAddMenuItem.setVisible(true);
        playerController.stopPlayback();
        menuVisible = true;
    }

    @Override
    public void onBackPressed() {

        // Back first closes the player, then leaves selection mode, and only then finishes.
        if (playerLayout.getVisibility() == View.VISIBLE) {
            playerLayout.setVisibility(View.GONE);
            menuVisible = true;

            try {
                stopPlayer();
            } catch (Throwable th) {
                th.printStackTrace();
            }

            return;
        }

        // A visible bottom bar means selection mode is active.
        if (bottomMenuLayout.getVisibility() == View.VISIBLE) {
            exitSelectionMode();
            return;
        }

        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Both items are cached for selection mode to hide and show; the grid/list option is
        // always hidden on this screen.
        getMenuInflater().inflate(R.menu.abc, menu);
        hideAddMenuItem = menu.findItem(R.id.item_hide_add);
        optionsMenuItem = menu.findItem(R.id.item_options);
        MenuItem gridlist = (MenuItem) menu.findItem(R.id.item_grid_list);
        gridlist.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Errors while hiding the player or stopping playback are printed so that destruction
        // carries on.
        try {
            playerLayout.setVisibility(View.GONE);
            stopPlayer();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar home button behaves exactly like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId == R.id.item_options) {
            // Opens selection mode with nothing selected, so the title starts at "0/total".
            if (audioList.size() > 0) {
                enterSelectionMode();
                selectedCount = 0;
                selectAllFlag = true;
                setStyledTitle(selectedCount + "/" + audioList.size());
            } else {
                showToast("There are no audio files ");
            }
            return true;
        } else if (itemId == R.id.item_hide_add) {
            // Opens the gallery; when it returns, onResume reloads the list.
            startActivity(new Intent(this, AudioGalleryActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
