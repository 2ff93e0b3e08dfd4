/*
 * Lists the files in one vault folder, images or videos depending on the "Type" extra, in a
 * RecyclerView sorted newest first, and lets the user select items to share, unhide or delete.
 * onCreate binds the views, picks grid or linear layout from a stored preference and calls
 * loadFiles, which onResume calls again so the list follows the folder's contents. Selection state
 * is kept in each FileInfo's checked flag plus the static selectedCount, which the bottom-menu
 * handlers in onClick check before acting. enterSelectionMode and resetSelection swap the toolbar
 * items for the bottom menu and back. Sharing copies checked files to a temporary folder, and the
 * result for request 102 deletes those copies.
 */
package com.normerio.compassflashlightvault.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.normerio.compassflashlightvault.R;
import com.normerio.compassflashlightvault.vidgallary.VideoFolderActivity;
import app.gallery.MediaUtils;
import app.gallery.ui.HidePhotoVideoAdapter;
import app.ui.listeners.HideDeleteDialogListener;
import app.core.InfoDialog;
import app.core.FileStorage;
import app.core.PermissionActivity;
import app.ads.AdManager;
import app.decoration.GridSpacingDecoration;
import app.model.FileInfo;
import app.device.FolderChooser;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HidePhotoVideoActivity extends PermissionActivity implements View.OnClickListener {

    /**
     * Shown instead of the list whenever loadFiles ends with no items.
     */
    public RelativeLayout noFilesLayout;
    /**
     * mediaItems backs every adapter this activity creates; selectedItems is filled only in the
     * unhide callback, with the items that were checked, and handed to UnhideMediaTask.
     */
    public ArrayList<FileInfo> mediaItems, selectedItems;
    public HidePhotoVideoAdapter adapter;
    public TextView addHideFileButton;
    /**
     * type comes from the "Type" intent extra and stays empty without it; mediaType is assigned
     * only for "Image" or "Video".
     */
    public String type = "", mediaType;

    /**
     * Temporary copies made by share, kept so onActivityResult can delete them when the chooser
     * returns.
     */
    public ArrayList<File> sharedFiles = new ArrayList<>();
    public File folder;
    public AdView adView;
    public LinearLayout bottomMenu;
    public ImageView selectAllIcon;
    public TextView selectAllText;

    /**
     * Assigned in onCreateOptionsMenu; enterSelectionMode and resetSelection toggle their
     * visibility, so they rely on the menu having been inflated.
     */
    public MenuItem hideAddItem, optionsItem, gridListItem;
    public GridLayoutManager gridLayoutManager;
    public LinearLayoutManager linearLayoutManager;
    public RecyclerView recyclerView;

    public GridSpacingDecoration spacingDecoration;
    /**
     * When true the grid manager with spacing is used; when false the vertical linear manager is
     * used.
     */
    public boolean isListLayout = true;

    /**
     * Static, so it is shared by every instance of this activity; select-all compares it with
     * mediaItems.size() and the share, unhide and delete buttons require it to be above zero.
     */
    public static int selectedCount = 0;

    /**
     * Rebuilds mediaItems from the folder for the current type, sorts it and installs a fresh
     * adapter, or shows the empty layout when nothing is found.
     */
    public final void loadFiles() {

        if (mediaItems.size() > 0) {
            mediaItems.clear();
        }

        // Any type other than Image or Video leaves the path empty, and the exists/isDirectory
        // check below decides whether anything is listed.
        String folderPath;
        if (type.equalsIgnoreCase("Image")) {
            folderPath = FileStorage.getImagesDir().getAbsolutePath();
        } else if (type.equalsIgnoreCase("Video")) {
            folderPath = FileStorage.getVideoDir().getAbsolutePath();
        } else {
            folderPath = "";
        }

        String[] paths = {folderPath};
        // The scan runs asynchronously with an empty callback, so the listing below does not wait
        // for it.
        android.media.MediaScannerConnection.scanFile(this,
                paths,
                null,
                new android.media.MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

        folder = new File(folderPath);
        if (folder.exists() && folder.isDirectory()) {
            int i = 0;
            for (i = 0; i < folder.listFiles().length; i++) {
                // Each directory entry becomes an unchecked FileInfo that holds the file, its name
                // and its absolute path.
                FileInfo item = new FileInfo();
                item.file = folder.listFiles()[i];
                item.name = folder.listFiles()[i].getName();
                item.path = folder.listFiles()[i].getAbsolutePath();
                item.checked = false;
                // The extension taken here starts after the second-to-last dot, e.g. "mp4.aes". Files that
                // match a video extension get the MediaStore _ID of their row stored in timestamp;
                // all others get 0.
                String checkExtension = folder.listFiles()[i].getAbsolutePath().substring(folder.listFiles()[i].getAbsolutePath().lastIndexOf(".", folder.listFiles()[i].getAbsolutePath().lastIndexOf(".") - 1) + 1);
                // Only these nine video extensions, each followed by ".aes", take the media-store
                // branch; for example "clip.mp4.aes" does and "photo.jpg.aes" does not.
                if (checkExtension.equalsIgnoreCase("mp4.aes")
                        || checkExtension.equalsIgnoreCase("3gp.aes")
                        || checkExtension.equalsIgnoreCase("mkv.aes")
                        || checkExtension.equalsIgnoreCase("wmv.aes")
                        || checkExtension.equalsIgnoreCase("flv.aes")
                        || checkExtension.equalsIgnoreCase("mov.aes")
                        || checkExtension.equalsIgnoreCase("mpeg.aes")
                        || checkExtension.equalsIgnoreCase("webm.aes")
                        || checkExtension.equalsIgnoreCase("avi.aes")) {
                    int columnIndexID;
                    long timestamp = 0;
                    String[] thumbColumns = {MediaStore.Video.Media._ID};
                    // a vault file has no media-store row until it is registered, as the player does
                    MediaUtils.findOrInsertVideoUri(this, folder.listFiles()[i]);
                    // The full path is the LIKE pattern and no wildcards are added, so the row
                    // whose DATA column matches this path is wanted.
                    Cursor cursor = getContentResolver().query(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, thumbColumns,
                            MediaStore.Video.Media.DATA + " LIKE ? ",
                            new String[]{folder.listFiles()[i].getAbsolutePath()}, null);
                    // Only the first matching row is read, and its _ID is what ends up in
                    // item.timestamp.
                    cursor.moveToFirst();
                    columnIndexID = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                    timestamp = (cursor.getLong(columnIndexID));
                    item.timestamp = timestamp;
                } else {
                    item.timestamp = 0;
                }

                mediaItems.add(item);


            }


            // Sorts by last-modified time, newest first: a file modified at 2000 compared with one
            // at 1000 returns -1, so the 2000 file comes first and equal times keep their order.
            Collections.sort(mediaItems, new Comparator<FileInfo>() {
                @Override
                public int compare(FileInfo lhs, FileInfo rhs) {
                    Long lhsD = lhs.file.lastModified();
                    Long rhsD = rhs.file.lastModified();

                    return lhsD > rhsD ? -1 : (lhsD < rhsD) ? 1 : 0;
                }
            });


        }


        // A new adapter is built on every load so that it receives the current isListLayout and
        // mediaType.
        if (mediaItems != null && mediaItems.size() > 0) {
            noFilesLayout.setVisibility(View.GONE);

            adapter = new HidePhotoVideoAdapter(HidePhotoVideoActivity.this, mediaItems, mediaType, isListLayout);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setAdapter(null);
            noFilesLayout.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Copies every checked item into the temporary share folder, turns each copy into a content
     * URI and opens a chooser for a multi-item send.
     */
    public final void share() throws IOException {

        // Clearing the list and the temp folder first means only copies made by this call are
        // tracked for deletion later.
        sharedFiles.clear();
        FileStorage.clearTempShare();
        ArrayList<Uri> uris = new ArrayList<>();
        String pkgName = getApplicationContext().getPackageName();
        // Walks the list from its end, so the URIs come in the reverse of display order, oldest
        // first after the sort in loadFiles.
        for (int i = mediaItems.size()-1; i >= 0; i--)
        {
            if(mediaItems.get(i).checked)
            {
                Uri uri;
                String name = mediaItems.get(i).file.getName();
                // Drops the last extension when the name has ".aes" in it, e.g. "clip.mp4.aes"
                // becomes "clip.mp4", so the copy carries its media extension.
                if (name.contains(".aes")) {
                    name = name.substring(0, name.lastIndexOf("."));
                }
                File outputFile = new File(FileStorage.tmpShareDir.getAbsolutePath() + "/" + name);
                // copyFile may throw IOException, which leaves share before the chooser opens;
                // onClick catches it and shows a toast.
                FileStorage.copyFile(mediaItems.get(i).file
                        .getAbsolutePath(), outputFile.getAbsolutePath());
                String[] paths = {outputFile.getAbsolutePath()};
                android.media.MediaScannerConnection.scanFile(HidePhotoVideoActivity.this,
                        paths,
                        null,
                        new android.media.MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                // The authority is the package name plus ".provider", so a FileProvider with that
                // authority whose paths cover tmpShareDir must be declared for this call to
                // succeed.
                uri = FileProvider.getUriForFile
                        (this,
                                pkgName + ".provider",
                                outputFile);
                sharedFiles.add(outputFile);
                uris.add(uri);
            }

        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                "Shared from " + getString(R.string.app_name));
        String mimeType = "";
        if (mediaType.equalsIgnoreCase("Image")) {
            mimeType = "image/*";
        } else if (mediaType.equalsIgnoreCase("Video")) {
            mimeType = "video/*";
        } else {
            mimeType = "*/*";
        }
        sendIntent.setType(mimeType);
        // The read grant lets the receiving app open the content URIs listed in EXTRA_STREAM.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Request code 102 is what onActivityResult matches to delete the temporary copies.
        startActivityForResult(Intent.createChooser(sendIntent, "Share with"), 102);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a VM policy built with no checks enabled, which replaces any VM policy set
        // earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        setContentView(R.layout.activity_vault);

        selectAllIcon = findViewById(R.id.ivSelectAll);
        selectAllText = findViewById(R.id.tvSelectAll);
        recyclerView = findViewById(R.id.gridview);
        noFilesLayout = findViewById(R.id.lout_no_files);
        toolbar = findViewById(R.id.toolbar);
        addHideFileButton = findViewById(R.id.btnAddHideFile);
        bottomMenu = findViewById(R.id.llBottomMenu);
        selectedItems = new ArrayList<>();
        mediaItems = new ArrayList<FileInfo>();

        if (mediaItems.size() > 0) {
            mediaItems.clear();
        }
        if (getIntent().hasExtra("Type")) {
            type = getIntent().getStringExtra("Type");
        }

        // mediaType is set only for these two types; later code compares it with Image and Video
        // to pick MIME types and picker screens.
        if (type.equalsIgnoreCase("Image")) {
            FileStorage.getImagesDir().getAbsolutePath();
            mediaType = "Image";
        } else if (type.equalsIgnoreCase("Video")) {
            FileStorage.getVideoDir().getAbsolutePath();
            mediaType = "Video";
        }

        // Three columns, with a spacing decoration of 10 set for the same column count.
        gridLayoutManager = new GridLayoutManager(HidePhotoVideoActivity.this, 3);
        spacingDecoration = new GridSpacingDecoration(10, 3);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // The preference defaults to false, which selects the grid with spacing and sets
        // isListLayout to true; a stored true selects the linear manager.
        if (!prefsManager.prefs.getBoolean("layout_manager_helper", false)) {
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration
                    (spacingDecoration);
            isListLayout = true;

        } else {

            isListLayout = false;
            try {
                // The decoration has not been added at this point, and the removal is wrapped so
                // that any exception it throws is only logged.
                recyclerView.removeItemDecoration(spacingDecoration);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            recyclerView.setLayoutManager(linearLayoutManager);

        }

        setupToolbar(toolbar);
        setStyledTitle(type);

        // First load; onResume runs right after onCreate and loads the folder again.
        loadFiles();

        // Both branches finish the activity, and any other mediaType leaves it open.
        addHideFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaType.equalsIgnoreCase("Image"))
                    finish();
                else if (mediaType.equalsIgnoreCase("Video")) {
                    finish();
                }
            }
        });
        adView = findViewById(R.id.adView2);
        // Banner ad in this layout; onDestroy releases it.
        AdManager
                .loadBanner(adView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request 102 is handled; any other code returns before the selection state below is
        // touched.
        switch (requestCode) {
            case 102:
                // Remove the temporary copies made for sharing
                for (int i = 0; i < sharedFiles.size(); i++) {
                    // Each copy is deleted and then its path is scanned again, so the media store
                    // can drop its entry.
                    sharedFiles.get(i).delete();
                    String[] paths = {sharedFiles.get(i).getAbsolutePath()};
                    android.media.MediaScannerConnection.scanFile(HidePhotoVideoActivity.this,
                            paths,
                            null,
                            new android.media.MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                }
                if (sharedFiles.size() > 0)
                    sharedFiles.clear();
                break;
            default:
                return;
        }
        // After a share every item is unchecked and the count is zero, but the adapter stays in
        // selection mode with the title showing "0/N".
        selectedCount = 0;
        adapter.inSelectionMode = true;

        for (FileInfo item : mediaItems) {
            item.checked = false;
        }
        adapter.notifyDataSetChanged();
        setStyledTitle(String.valueOf(selectedCount) + "/" + String.valueOf(mediaItems.size()));
        // keepAlive was set true just before share was called and is cleared once the chooser
        // returns.
        keepAlive = false;

    }

    @Override
    public void onClick(View v) {
        // Dispatches the bottom-menu and select-all controls by view id.
        switch (v.getId()) {
            case R.id.llSelectAllPhoto:
                if (mediaItems.size() > 0) {
                    // Toggles select-all: with 5 items and 5 selected every item is unchecked and
                    // the count becomes 0; with 3 of 5 selected every item is checked and the
                    // count becomes 5.
                    if (selectedCount >= mediaItems.size()) {
                        for (FileInfo item : mediaItems) {
                            item.checked = false;
                        }

                        adapter.inSelectionMode = true;
                        selectedCount = 0;
                        Glide.with(this)
                                .load(R.drawable.ic_deselect_all)
                                .into
                                        (selectAllIcon);
                        selectAllText.setText("Select");

                    } else {

                        for (FileInfo item : mediaItems) {
                            item.checked = true;
                        }

                        selectedCount = mediaItems.size();
                        adapter.inSelectionMode = true;
                        Glide.with(this)
                                .load(R.drawable.ic_select_all).into
                                        (selectAllIcon);
                        selectAllText.setText("Unselect");

                    }
                    setStyledTitle(String.valueOf(selectedCount) + "/" + String.valueOf(mediaItems.size()));
                    adapter.notifyDataSetChanged();

                } else {
                    // Reached only when the list itself is empty.
                    showToast("Please select item first.");
                }

                break;
            case R.id.llSharePhoto:
                // Share
                try {
                    if (selectedCount > 0) {
                        // Set before sharing and cleared in onActivityResult when the chooser
                        // returns.
                        keepAlive = true;
                        share();
                    } else {
                        showToast("Please select item first.");
                    }
                } catch (IOException e) {
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            case R.id.llUnhidesPhoto:
                // UnHide Media Here
                if (selectedCount > 0) {
                    // Any type other than Image is labelled "videos" in the dialog texts.
                    final String checkType = type.equalsIgnoreCase("Image") ?
                            "Images" : "videos";

                    String message = "Do you want to unhide selected " +
                            checkType + " ?";

                    // The folder chooser starts at the FolderPlus directory and returns the chosen
                    // destination through onMessage.
                    FolderChooser.showFolderChooser
                            (this, "Unhide " + checkType,
                                    message, FileStorage
                                            .getFolderPlusDir()
                                            .getAbsolutePath(), "Unhide",
                                    new InfoDialog.InfoMessageListener() {
                                        @Override
                                        public void onMessage(final String destDir) {
                                            // Gathers the checked items and unchecks them before
                                            // the task starts; when the task finishes, the
                                            // callback reloads the folder and leaves selection
                                            // mode.
                                            selectedItems.clear();
                                            for (int i = 0; i < mediaItems.size(); i++) {
                                                if (mediaItems.get(i).checked) {
                                                    mediaItems.get(i).checked = false;
                                                    selectedItems.add(mediaItems.get(i));
                                                }
                                            }
                                            final FolderChooser.DoneCallback doneCallback = new FolderChooser.DoneCallback() {
                                                @Override
                                                public void onDone() {
                                                    loadFiles();
                                                    resetSelection();
                                                }
                                            };
                                            new FolderChooser
                                                    .UnhideMediaTask(HidePhotoVideoActivity.this,
                                                    destDir, selectedItems,
                                                    doneCallback).execute();
                                        }

                                        @Override
                                        public void onDismiss() {

                                        }
                                    });
                } else {
                    showToast("Please select item first.");
                }

                break;
            case R.id.llDEleteAPhoto:

                if (selectedCount > 0) {
                    final String checkType = type.equalsIgnoreCase("Image") ?
                            "Images" : "videos";

                    // The dialog is shown before its texts are set, and the deletion itself is
                    // left to HideDeleteDialogListener, which receives this activity and the
                    // dialog.
                    InfoDialog deleteDialog = new InfoDialog(HidePhotoVideoActivity.this);
                    deleteDialog.show();
                    deleteDialog.titleView.setText
                            ("Delete");
                    deleteDialog.setMessage
                            ("Selected " + checkType + " will delete for permanently.\nDo you want to delete ?");
                    deleteDialog.okButton.setText("Delete");
                    deleteDialog.cancelButton.setText(getString(R.string.cancel_btn_text));
                    deleteDialog.listener
                            = new HideDeleteDialogListener
                            (this, deleteDialog);
                } else {
                    showToast("Please select item first.");
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.abc, menu);
        hideAddItem = menu.findItem(R.id.item_hide_add);
        optionsItem = menu.findItem(R.id.item_options);
        gridListItem = menu.findItem(R.id.item_grid_list);

        // The icon follows isListLayout: ic_listview while the grid is shown, ic_grid while the
        // linear list is shown.
        gridListItem.setIcon(isListLayout ? R.drawable.ic_listview : R.drawable.ic_grid);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.item_grid_list) {

            // Switching is allowed only when there are items; it flips the flag and the icon,
            // rebuilds the adapter and then saves the choice.
            if (mediaItems.size() > 0) {
                if (isListLayout) {
                    isListLayout = false;
                    gridListItem.setIcon(R.drawable.ic_grid);
                } else {
                    isListLayout = true;
                    gridListItem.setIcon(R.drawable.ic_listview);
                }

                recreateAdapter();

                // The stored flag is true when the list layout is shown
                SharedPreferences.Editor editor = prefsManager.prefs.edit();
                editor.putBoolean("layout_manager_helper", !isListLayout);
                editor.apply();
            } else {
                showToast("There is nothing to manager layout");
            }


            return true;

        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.item_options) {

            // The adapter exists here because loadFiles installs one whenever the list is
            // non-empty; the count starts at zero and the title shows "0/N".
            if (mediaItems.size() > 0) {
                enterSelectionMode();
                selectedCount = 0;
                adapter.inSelectionMode = true;
                setStyledTitle(String.valueOf(selectedCount) + "/" + String.valueOf(mediaItems.size()));
            } else {
                showToast("There are no items");
            }

            return true;

        } else if (item.getItemId() == R.id.item_hide_add) {

            // Opens the image gallery or the video folder picker according to mediaType; any other
            // value does nothing.
            if (mediaType.equalsIgnoreCase("Image")) {
                Intent intent = new Intent(HidePhotoVideoActivity.this, GalleryActivity.class);
                startActivity(intent);
            } else if (mediaType.equalsIgnoreCase("Video")) {
                Intent intent = new Intent(HidePhotoVideoActivity.this, VideoFolderActivity.class);
                startActivity(intent);
            }

            return true;

        } else

            return super.onOptionsItemSelected(item);
    }

    /**
     * Drops the current adapter and views, switches layout manager and decoration to match
     * isListLayout, then attaches a new adapter over the same mediaItems.
     */
    public void recreateAdapter() {

        recyclerView.removeAllViews();
        recyclerView.removeAllViewsInLayout();
        recyclerView.setAdapter(null);
        adapter = null;

        // The spacing decoration is added only on the switch to the grid and removed on the switch
        // to the linear list, so it is present exactly while the grid is used.
        if (isListLayout) {
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration
                    (spacingDecoration);

        } else {
            recyclerView.removeItemDecoration(spacingDecoration);
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        adapter = new HidePhotoVideoAdapter(HidePhotoVideoActivity.this, mediaItems, mediaType, isListLayout);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here makes the list follow the folder's current contents each time the
        // activity returns to the foreground.
        loadFiles();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null)
            adView.destroy();
    }

    @Override
    public void onBackPressed() {
        // A visible bottom menu marks selection mode, so back leaves selection mode instead of
        // closing the screen.
        if (bottomMenu.getVisibility() == View.VISIBLE) {
            resetSelection();
        } else {
            finish();
        }
    }

    /**
     * Hides the three toolbar items, shows the bottom menu and a close icon, and sets the
     * select-all control to its "Select" state.
     */
    public final void enterSelectionMode() {

        hideAddItem.setVisible(false);
        optionsItem.setVisible(false);
        gridListItem.setVisible(false);
        bottomMenu.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.cross);
        selectAllText.setText("Select");
        Glide.with(this)
                .load(R.drawable.ic_deselect_all)
                .into
                        (selectAllIcon);

    }

    /**
     * Undoes enterSelectionMode: restores the toolbar items and back icon, hides the bottom menu,
     * clears every checked flag and zeroes the count.
     */
    public final void resetSelection() {
        hideAddItem.setVisible(true);
        optionsItem.setVisible(true);
        gridListItem.setVisible(true);
        bottomMenu.setVisibility(View.GONE);
        adapter.inSelectionMode = false;
        selectedCount = 0;
        setStyledTitle(type);
        for (FileInfo item : mediaItems) {
            item.checked = false;
        }
        // Any exception thrown while notifying the adapter is logged, and the navigation icon is
        // still reset afterwards.
        try {
            adapter.notifyDataSetChanged();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        toolbar.setNavigationIcon(R.drawable.back_btn);
    }
}
