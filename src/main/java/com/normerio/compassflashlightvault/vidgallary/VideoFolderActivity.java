/*
 * Builds the list of folders that hold videos and shows it in a vertical RecyclerView. onCreate
 * binds the views and starts FolderLoadTask. Its onPreExecute shows a progress dialog. Its
 * doInBackground asks MediaStore for every video row, newest-modified first, and turns each row's
 * parent directory into at most one VideoFolder in the shared folders list. Its onPostExecute
 * either attaches a VideoFolderAdapter over that list or shows the empty message. Back, from the
 * device key or the toolbar, opens HidePhotoVideoActivity in video mode.
 */
package com.normerio.compassflashlightvault.vidgallary;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.PermissionActivity;
import app.videogallery.ui.VideoFolder;
import app.videogallery.ui.VideoFolderAdapter;

import com.normerio.compassflashlightvault.R;
import com.normerio.compassflashlightvault.activities.HidePhotoVideoActivity;

import java.io.File;
import java.util.ArrayList;

public class VideoFolderActivity extends PermissionActivity {

    /**
     * onPostExecute shows the list only when it holds more than this many entries, that is, at
     * least one.
     */
    public static final int DEFAULT_POSITION = 0;
    public RecyclerView folderList;
    public TextView emptyText;
    /**
     * Filled on the background thread and read in onPostExecute. It is replaced with a new list
     * both in onPreExecute and at the start of doInBackground, so only the entries added by the
     * scan reach the adapter.
     */
    public ArrayList<VideoFolder> folders;
    public VideoFolderAdapter folderAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_folder_list);
        toolbar = findViewById(R.id.toolbar);
        folderList = findViewById(R.id.rvFolderList);
        emptyText = findViewById(R.id.tvNoFolderFound);
        setupToolbar(toolbar);
        setStyledTitle("Videos");
        new FolderLoadTask().execute();
    }


    @Override
    public void onBackPressed() {

        // Opens HidePhotoVideoActivity with Type=Video and finishes this activity, so it is not
        // left on the back stack.
        Intent intent = new Intent(VideoFolderActivity.this, HidePhotoVideoActivity.class);
        intent.putExtra("Type", "Video");
        startActivity(intent);
        finish();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same route as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs the folder scan off the UI thread. Only the callbacks before and after it touch the
     * views and the progress dialog.
     */
    public class FolderLoadTask extends AsyncTask<Void, Void, Void> {

        public ProgressDialog progress;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            folders = new ArrayList<>();
            // A new dialog is made for each run. onPostExecute dismisses it on both the found path
            // and the empty path.
            progress = new ProgressDialog(VideoFolderActivity.this);
            if (progress.isShowing()) {
                progress.dismiss();
            }
            progress.setMessage("Please wait...");
            progress.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            folders = new ArrayList<>();
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{MediaStore.Video.VideoColumns.BUCKET_ID, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DATA};
            String selection = null;
            String[] selectionArgs = null;
            // Sorting newest DATE_MODIFIED first means folders enter the list in the order of
            // their most recently modified video.
            String sortOrder = MediaStore.Video.VideoColumns.DATE_MODIFIED + " DESC";
            Cursor cur = getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
            if (cur != null) {
                // each folder is added once, for the first of its videos met
                ArrayList<String> seenFolders = new ArrayList<>();
                if (cur.moveToFirst()) {
                    int bucketColumn = cur.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME);
                    int dataColumn = cur.getColumnIndex(MediaStore.Video.Media.DATA);
                    do {
                        String bucketName = cur.getString(bucketColumn);
                        String image = cur.getString(dataColumn);
                        // Rows with a null or empty bucket name are skipped. Otherwise the bucket
                        // name is not used further, because the folder comes from the parent of
                        // the file path.
                        if (bucketName != null && bucketName.length() > 0) {
                            File vidLocation = new File(image);
                            // If the directory is unreadable or gone, listFiles returns null. The
                            // count then stays "0" and the folder is not added.
                            File f = new File(vidLocation.getParent());
                            ArrayList<String> information = new ArrayList<>();
                            String value = "";
                            String mCount = "0";
                            int count = 0;
                            boolean someThingAdded = false;
                            File[] files = f.listFiles();
                            if (files != null) {
                                // Walks the listing from its last entry down, so the cover is the
                                // last qualifying file in the order listFiles returned.
                                for (int count1 = files.length - 1; count1 >= 0; count1--) {
                                    if (!files[count1].isDirectory()) {
                                        String path = files[count1].toString();
                                        // Integer division drops files under one KB: 1500 bytes
                                        // gives 1 and is counted, while 900 bytes gives 0 and is
                                        // skipped.
                                        int fileSizeInKB = (int) (files[count1].length() / 1024);
                                        //Convert into KB
                                        if (fileSizeInKB != 0) {
                                            // Matches by suffix in all-lowercase or all-uppercase
                                            // only, so clip.Mp4 is not counted.
                                            if (path.endsWith("mp4") || path.endsWith("MP4") | path.endsWith("3gp") | path.endsWith("3GP") | path.endsWith("flv") |
                                                    path.endsWith("FLV") | path.endsWith("mpeg") | path.endsWith("MPEG") | path.endsWith("webm") | path.endsWith("WEBM") |
                                                    path.endsWith("mkv") | path.endsWith("MKV") | path.endsWith("mov") | path.endsWith("MOV") | path.endsWith("avi") | path.endsWith("AVI")) {
                                                if (!someThingAdded) {
                                                    value = path;
                                                    someThingAdded = true;
                                                }
                                                count++;
                                            }
                                        }
                                    }

                                    // Updated after each entry, so after the loop it holds the
                                    // total of qualifying files in the folder.
                                    mCount = "" + count;

                                }
                            }
                            information.add(value);
                            information.add(mCount);
                            String folderName = f.getName();
                            String folderPath = String.valueOf(f);
                            String coverPath = information.get(0);
                            String videoCount = information.get(1);
                            // A folder is added only when it holds a qualifying file and an
                            // earlier row has not added its path yet. Cover and count are set
                            // together, so both tests pass or fail as one.
                            if (!coverPath.equals("") && !videoCount.equals("0") && !seenFolders.contains(folderPath)) {
                                seenFolders.add(folderPath);
                                VideoFolder folder = new VideoFolder(
                                        folderName
                                        , folderPath
                                        , f.getAbsolutePath().toString()
                                        , coverPath
                                        , videoCount);
                                folders.add(folder);
                            }

                        }
                    }
                    while (cur.moveToNext());
                }
                cur.close();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void res) {
            super.onPostExecute(res);

            // With no folder found, the empty text is shown and the RecyclerView gets no adapter.
            if (folders.size() > DEFAULT_POSITION) {
                emptyText.setVisibility(View.GONE);
                folderList.setLayoutManager(new LinearLayoutManager(VideoFolderActivity.this));
                folderAdapter = new VideoFolderAdapter(VideoFolderActivity.this, folders);
                folderList.setAdapter(folderAdapter);
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            } else {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText("No Video Folder Found ");
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
        }
    }
}
