/*
 * Shows the video files of one folder in a three-column grid and lets the user select some or all
 * of them and hide them. The folder path arrives in the launching Intent under the key
 * "VideoFolderActivity". VideoLoadTask lists that folder off the UI thread into videos, and only
 * then creates videoAdapter. Selection is kept in each ImageModel's selected flag with
 * selectedCount beside it, and the title, the select-all button and the options menu are redrawn
 * from these. Hiding passes the selected models to FolderChooser.startHide with the app's video
 * directory. When that is done, HidePhotoVideoActivity opens in video mode.
 */
package com.normerio.compassflashlightvault.vidgallary;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.core.FileStorage;
import app.core.InfoDialog;
import app.core.PermissionActivity;
import app.decoration.GridSpacingDecoration;
import app.device.FolderChooser;
import app.device.PrefsManager;
import app.model.image.ImageModel;
import app.videogallery.ui.DialogDismissHandler;
import app.videogallery.ui.VideoListAdapter;

import com.normerio.compassflashlightvault.R;
import com.normerio.compassflashlightvault.activities.HidePhotoVideoActivity;

import java.io.File;
import java.util.ArrayList;

public class VideoListActivity extends PermissionActivity implements View.OnClickListener {

    public static final int DEFAULT_POSITION = 0;
    public RecyclerView videoRecycler;
    public String folderPath;
    public String folderName;
    /**
     * Raw listing of the folder from the load, including entries that fail the video filter.
     */
    public File[] files;
    /**
     * Created in VideoLoadTask.onPreExecute and filled in doInBackground. selectedCount is
     * compared against its size to tell a full selection.
     */
    public ArrayList<ImageModel> videos;
    public VideoListAdapter videoAdapter;
    public LinearLayout hideSelectedButton;
    public LinearLayout selectForHideButton;
    public ArrayList<ImageModel> selectedVideos;
    public ImageView selectAllIcon;
    public TextView selectText;
    /**
     * Number of videos with the selected flag set. It equals videos.size() exactly when everything
     * is selected, which refreshSelection and the select-all toggle test.
     */
    public int selectedCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_images_activity);
        videoRecycler = findViewById(R.id.rvVideos);
        toolbar = findViewById(R.id.toolbar);
        hideSelectedButton = findViewById(R.id.llHideSelectedPhoto);
        selectForHideButton = findViewById(R.id.llSelectForHide);
        RelativeLayout audioLayout = findViewById(R.id.rlAudioLayout);
        LinearLayout bottomMenu = findViewById(R.id.llBottomMenu);
        selectAllIcon = findViewById(R.id.ivall);
        selectText = findViewById(R.id.tvall);
        hideSelectedButton.setOnClickListener(this);
        selectForHideButton.setOnClickListener(this);
        setupToolbar(toolbar);
        prefsManager = PrefsManager.getInstance(this);
        // Three columns. onPostExecute sets an equal grid again when it attaches the adapter.
        videoRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        // The launching Intent must carry extras holding the folder path under the key
        // "VideoFolderActivity".
        folderPath = getIntent().getExtras().getString("VideoFolderActivity");
        setStyledTitle(folderPath);
        new VideoLoadTask().execute();
        selectedCount = 0;
        invalidateOptionsMenu();
        // quick_video defaults to true and is cleared here, so it reads true only until this
        // screen has been opened once.
        if (prefsManager.prefs.getBoolean("quick_video", true)) {
            SharedPreferences.Editor editor = prefsManager.prefs.edit();
            editor.putBoolean("quick_video", false);
            editor.apply();
        }
    }

    /**
     * Redraws the title and the select-all button from selectedCount. With 2 of 5 selected the
     * title is "2/5", and with none it falls back to the folder name. Only at 5 of 5 does the
     * button switch to Unselect. invalidateOptionsMenu makes the menu rebuild through
     * onCreateOptionsMenu.
     */
    public void refreshSelection() {
        String title = selectedCount > 0 ? selectedCount + "/" + videos.size() : folderName;
        setStyledTitle(title);
        if (selectedCount == videos.size()) {
            Glide.with(this).load(R.drawable.ic_select_all).into(selectAllIcon);
            selectText.setText("Unselect");
        } else {
            resetSelectButton();
        }
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        // With nothing selected, back goes to VideoFolderActivity and finishes. With a selection,
        // it only clears the selection, so a second press is needed to leave.
        if (selectedCount == 0) {

            Intent intent = new Intent(VideoListActivity.this, VideoFolderActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Clears every flag, redraws the grid, then resets the count, the title and the
            // button.
            for (ImageModel audio : videos) {
                audio.selected = false;
            }
            videoAdapter.notifyDataSetChanged();
            selectedCount = 0;
            refreshSelection();
            resetSelectButton();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // This item is hidden in onCreateOptionsMenu and has no action here.
        if (item.getItemId() == R.id.item_hide_image_done) {

        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();

        } else if (item.getItemId() == R.id.item_hide_image_info) {
            // The dialog is shown first, then its texts and button label are filled in.
            InfoDialog dialog = new InfoDialog(this);
            dialog.show();
            dialog.titleView.setText("Video Preview");
            dialog.messageView.setText("If you want to see quick video preview, then long press on video file.");
            dialog.messageView.setVisibility(View.VISIBLE);
            dialog.okButton.setText("Got It");
            dialog.hideCancelButton();
            dialog.listener = new DialogDismissHandler(this, dialog);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        String msg;
        switch (v.getId()) {
            case R.id.llHideSelectedPhoto:
                if (selectedCount > 0) {
                    // Collected from the flags when Hide is tapped. onOk hands this list to the
                    // hide, so each tap rebuilds it.
                    selectedVideos = new ArrayList<>();
                    selectedVideos.clear();
                    for (ImageModel audio : videos) {
                        if (audio.selected) {
                            selectedVideos.add(audio);
                        }
                    }
                    InfoDialog dialog = new InfoDialog(VideoListActivity.this);
                    dialog.show();
                    dialog.titleView.setText("Hide Video");
                    dialog.messageView.setText("Do you want to hide selected Video");
                    dialog.messageView.setVisibility(View.VISIBLE);
                    dialog.okButton.setText("Hide");
                    dialog.listener = new InfoDialog.InfoActionListener() {
                        @Override
                        public void onOk() {
                            dialog.dismiss();
                            // The count is zeroed once the hide starts; Cancel keeps the selection.
                            selectedCount = 0;
                            // The hidden videos go to the app's video directory from FileStorage.
                            String destinationFolderPath = FileStorage.getVideoDir().getAbsolutePath();
                            // When the hide reports done, HidePhotoVideoActivity opens with
                            // Type=Video and this activity finishes.
                            FolderChooser.startHide(selectedVideos, destinationFolderPath, VideoListActivity.this, new FolderChooser.DoneCallback() {
                                @Override
                                public void onDone() {
                                    Intent intent = new Intent(VideoListActivity.this, HidePhotoVideoActivity.class);
                                    intent.putExtra("Type", "Video");
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }
                    };
                    break;
                }
                // Reached only when nothing is selected, because the selected branch breaks out
                // before this.
                msg = "No audio selected";
                showToast(msg);
                break;
            case R.id.llSelectForHide:
                // The adapter is set once loading has finished, so a tap before that selects nothing.
                if (videoAdapter != null && videos.size() > 0) {
                    // A full selection flips to none, and any partial or empty selection flips to
                    // all. For example, 3 of 5 selected becomes 5 of 5 with the title "5/5".
                    if (selectedCount >= videos.size()) {
                        for (ImageModel audio : videos) {
                            audio.selected = false;
                        }
                        selectedCount = 0;
                        setStyledTitle(folderName);
                        Glide.with(this).load(R.drawable.ic_deselect_all).into(selectAllIcon);
                        selectText.setText("Select");
                    } else {
                        for (ImageModel audio : videos) {
                            audio.selected = true;
                        }
                        selectedCount = videos.size();
                        Glide.with(this).load(R.drawable.ic_select_all).into(selectAllIcon);
                        selectText.setText("Unselect");
                        setStyledTitle(selectedCount + "/" + videos.size());
                    }
                    // One full redraw shows the flags changed in either branch.
                    videoAdapter.notifyDataSetChanged();
                    break;
                }
                msg = "There is no audios";
                showToast(msg);
                break;
            default:
                return;
        }
    }

    /**
     * Puts the select-all button back into its Select state. refreshSelection and onBackPressed
     * both call it.
     */
    public final void resetSelectButton() {
        Glide.with(this).load(R.drawable.ic_deselect_all).into(selectAllIcon);
        selectText.setText("Select");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_picker_menu, menu);
        // Only the info item is visible. This runs again after each invalidateOptionsMenu call.
        menu.findItem(R.id.item_hide_image_done).setVisible(false);
        menu.findItem(R.id.item_hide_image_info).setVisible(true);
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class VideoLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Created only if absent, so the same list object is filled in doInBackground and
            // handed to the adapter.
            if (videos == null) {
                videos = new ArrayList<>();
            }
        }

        @Override
        public Void doInBackground(Void... params) {

            File file = new File(folderPath);
            // Taken from the last path segment even when the path is not a directory, so
            // onPostExecute always has a title to show.
            folderName = file.getName();
            if (file.isDirectory()) {
                files = file.listFiles();
                // A null listing gives i=0, so the loop below never runs.
                int i = files == null ? 0 : files.length;
                while (--i >= 0) {
                    String path = String.valueOf(files[i].getAbsoluteFile());
                    // The same under-one-KB cut as the folder scan applies: integer division by
                    // 1024 turns 900 bytes into 0, and the file is skipped.
                    int fileSizeInKB = (int) (files[i].length() / 1024);
                    //Convert into KB
                    if (fileSizeInKB != 0) {
                        // Suffix match in all-lowercase or all-uppercase only, over the same
                        // extensions as the folder scan.
                        if (path.endsWith("3gp") | path.endsWith("3GP") | path.endsWith("flv") | path.endsWith("FLV") |
                                path.endsWith("mov") | path.endsWith("MOV") |
                                path.endsWith("mpeg") | path.endsWith("MPEG") |
                                path.endsWith("mp4") | path.endsWith("MP4") |
                                path.endsWith("mkv") | path.endsWith("MKV") |
                                path.endsWith("webm") | path.endsWith("WEBM") |
                                path.endsWith("avi") | path.endsWith("AVI")) {
                            // Each match becomes an unselected ImageModel with its name and
                            // absolute path. The two 0L arguments are not taken from the file.
                            videos.add(new ImageModel(0L, files[i].getName(), files[i].getAbsolutePath(), false, 0L));
                        }
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void res) {
            super.onPostExecute(res);
            setStyledTitle(folderName);
            // The adapter is made only when a video was found. With none, videoAdapter stays null,
            // which is what the select-all branch in onClick checks for.
            if (videos.size() > DEFAULT_POSITION) {
                videoRecycler.setLayoutManager(new GridLayoutManager(VideoListActivity.this, 3));
                videoAdapter = new VideoListAdapter(VideoListActivity.this, videos);
                // onCreate starts a single load, so this decoration is added once.
                videoRecycler.addItemDecoration(new GridSpacingDecoration(10, 3));
                videoRecycler.setAdapter(videoAdapter);
            }
        }
    }
}
