/*
 * Provides a two-level folder picker and background tasks that move media into and out of a chosen
 * folder. showFolderChooser opens a dialog with an editable path. Its browse link opens a second
 * dialog whose list, built by listFolders and FolderAdapter, lets the user walk directories
 * through FolderClickListener, which shares the static fields currentDir, selectedPath, pathView,
 * folderItems and folderAdapter. HideMediaTask copies files to destDir with an added .aes suffix,
 * and UnhideMediaTask copies them back under names from createUniqueFile. Both show progress in a
 * horizontal ProgressDialog and then call DoneCallback.onDone.
 */
package app.device;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.InfoDialog;
import app.decoration.LastItemSpacingDecoration;
import app.model.FileInfo;
import app.model.image.ImageModel;
import com.bumptech.glide.Glide;

import com.normerio.compassflashlightvault.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class FolderChooser {

    /**
     * Rows of the folder list; this same list object is handed to FolderAdapter as its paths, so
     * changes made through either reference change both, and index 0 holds the '. . . . . ' up
     * entry.
     */
    public static ArrayList<String> folderItems = new ArrayList<>();
    public static FolderAdapter folderAdapter;
    public static TextView pathView;
    /**
     * Set to false when the chooser opens and to true by each listFolders call.
     */
    public static boolean listing = false;
    /**
     * Used by HideMediaTask: created in onPreExecute and dismissed in onPostExecute; a second task
     * started before the first finishes replaces this reference.
     */
    public static ProgressDialog progressDialog;
    /**
     * Absolute path of the directory whose subfolders are listed; FolderClickListener reads it to
     * find the parent when the up row is tapped.
     */
    public static String currentDir;
    /**
     * Counter used only inside createUniqueFile, which resets it to 0 before returning.
     */
    public static int duplicateCount = 0;
    /**
     * Path that the chooser's Select button reports; set to the storage root on open and then to
     * each folder the user enters or climbs to.
     */
    public static String selectedPath = "";


    /**
     * Runs the copy on a background thread; callback.onDone runs on the UI thread after every item
     * is processed, at which point data has been emptied.
     */
    public static void startHide(ArrayList<ImageModel> data, String destDir, final Activity activity, DoneCallback callback) {

        new HideMediaTask(data, destDir, activity, callback).execute();
    }


    /**
     * Shows a dialog whose text field starts as ff; OK passes the trimmed field text to
     * listener.onMessage and Cancel calls listener.onDismiss. The field can be typed into or
     * filled from the browse dialog.
     */
    public static void showFolderChooser(final Context context, String title, String message, String ff, String ButtonText, final InfoDialog.InfoMessageListener listener) {

        final InfoDialog infoDialog = new InfoDialog(context);
        infoDialog.show();


        infoDialog.okButton.setText(ButtonText);

        infoDialog.titleView.setText(title);
        infoDialog.messageView.setText(message);
        infoDialog.messageView.setVisibility(View.VISIBLE);

        View view = LayoutInflater.from(context).inflate(R.layout.folder_chooser_layout, null, false);

        TextView tvBrowseFolder = view.findViewById(R.id.tvBrowseFolder);
        final TextView edtff = view.findViewById(R.id.edtff);
        edtff.setText(ff);

        // Each tap builds a fresh chooser dialog and resets the shared static list state, so
        // browsing restarts at the external storage root.
        tvBrowseFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Receives the Select result from DialogButtonHandler and writes it into the text
                // field, leaving the outer dialog open for the user to confirm.
                InfoDialog.InfoMessageListener folderListener = new InfoDialog.InfoMessageListener() {
                    @Override
                    public void onMessage(String message) {
                        edtff.setText(message);
                    }

                    @Override
                    public void onDismiss() {
                    }
                };

                // second dialog listing the folders of the external storage
                InfoDialog chooserDialog = new InfoDialog(context);
                chooserDialog.show();
                try {
                    chooserDialog.messageView.setVisibility(View.GONE);
                } catch (Throwable ignored) {
                }
                chooserDialog.titleView.setText("Choose Folder");

                View listingView = LayoutInflater.from(context).inflate(R.layout.raw_folders_listing, null);
                // Kept static so FolderClickListener can update the shown path while the user
                // navigates.
                pathView = listingView.findViewById(R.id.dddxx);
                RecyclerView rvFolders = listingView.findViewById(R.id.rvFolders);
                rvFolders.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                rvFolders.addItemDecoration(new LastItemSpacingDecoration(10));

                pathView.setText(Environment.getExternalStorageDirectory().getAbsolutePath());
                // Select is usable at once: without any navigation it reports the storage root.
                selectedPath = pathView.getText().toString().trim();

                try {
                    rvFolders.removeAllViewsInLayout();
                    rvFolders.removeAllViews();
                } catch (Throwable ignored) {
                }

                chooserDialog.okButton.setText("Select");

                // Cleared in place rather than replaced because this list object becomes the
                // adapter's backing list.
                if (folderItems.size() > 0) {
                    folderItems.clear();
                }

                ArrayList<String> list = new ArrayList<>();
                list.clear();
                String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                // Placeholder first row; FolderAdapter gives it the back icon and
                // FolderClickListener treats position 0 as a step to the parent.
                list.add(". . . . . ");
                currentDir = absolutePath;
                File[] rootChildren = new File(absolutePath).listFiles();
                if (rootChildren != null) {
                    for (File file : rootChildren) {
                        // Only directories whose names don't start with a dot are listed; if
                        // listFiles returned null the list holds only the up row.
                        if (file.isDirectory() && !file.getName().startsWith(".")) {
                            list.add(file.getAbsolutePath());
                        }
                    }
                }
                folderItems.addAll(list);

                // The adapter receives folderItems itself, not a copy, so later clear and addAll
                // calls on adapter.paths edit this same list.
                folderAdapter = new FolderAdapter(context, folderItems, new DefaultSelectListener());
                listing = false;
                rvFolders.setAdapter(folderAdapter);

                chooserDialog.setCustomView(listingView);
                // Select sends the current selectedPath to folderListener; Cancel dismisses the
                // chooser and calls folderListener.onDismiss, which does nothing.
                chooserDialog.listener = new DialogButtonHandler(chooserDialog, folderListener);
            }
        });


        infoDialog.setCustomView(view);

        infoDialog.listener = new InfoDialog.InfoActionListener() {
            @Override
            public void onCancel() {
                infoDialog.dismiss();
                listener.onDismiss();
            }

            @Override
            public void onOk() {

                infoDialog.dismiss();
                listener.onMessage(edtff.getText().toString().trim());
            }
        };


    }

    /**
     * Declares no methods.
     */
    public interface SelectListener {
    }


    /**
     * Notified once a hide or unhide task has gone through all of its items.
     */
    public interface DoneCallback {
        void onDone();

    }

    /**
     * Copies each ImageModel file into destDir as name plus '.aes' in 1 KB chunks and removes the
     * source path from MediaStore; the source file itself is not deleted here.
     */
    public static class HideMediaTask extends AsyncTask<String, String, String> {

        public Activity activity;
        public ArrayList<ImageModel> items;
        public int total;
        public String destDir;
        public DoneCallback callback;

        public HideMediaTask(ArrayList<ImageModel> data, String destDir, Activity activity, DoneCallback callback) {

            items = data;
            // Item count fixed at construction; it bounds the loop and is the progress maximum
            // when there are several items.
            total = data.size();
            this.destDir = destDir;
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        protected String doInBackground(String... params) {
            int count;
            for (int i = 0; i < total; i++) {
                String path = items.get(i).path;

                // Splits at the last '/': '/x/a.jpg' gives fileName 'a.jpg' and current_dir '/x/';
                // a path with no '/' gives the whole path as the name and an empty directory.
                String fileName = path.substring(path.lastIndexOf("/") + 1);

                String current_dir = path.substring(0, path.lastIndexOf("/") + 1);

                // With destDir '/v', the copy of '/x/a.jpg' is written to '/v/a.jpg.aes'.
                String newName = destDir + "/" + fileName + ".aes";
                InputStream is = null;
                OutputStream os = null;

                try {

                    File f = new File(destDir);

                    // mkdirs also creates missing parents; its result isn't checked, so a failure
                    // shows up as an exception from FileOutputStream below.
                    if (!f.exists())
                        f.mkdirs();

                    double fileLength = (double) new File(path).length();
                    // Bytes copied so far for this file; this local hides the item-count field
                    // total that bounds the outer loop.
                    long total = 0;
                    is = new FileInputStream(current_dir + fileName);
                    os = new FileOutputStream(newName);

                    byte[] data = new byte[1024];
                    while ((count = is.read(data)) != -1) {
                        long newTotal = total + count;

                        long progress;
                        try {
                            // Percent done: a 3000-byte file gives 34, 68 and 100 after its three
                            // reads. Doing the multiplication in long keeps 100 times the byte
                            // count from overflowing int.
                            progress = (100 * newTotal) / (long) fileLength;
                        } catch (Exception e) {
                            // the chunk is skipped when the progress can't be computed
                            e.printStackTrace();
                            continue;
                        }

                        try {
                            // One item shows a 0 to 100 percent bar; several items show the
                            // 0-based item index against the item count set in onPreExecute.
                            if (items.size() == 1) {

                                publishProgress("" + (int) progress);


                            } else {
                                publishProgress(String.valueOf(i));
                            }
                        } catch (Exception ignored) {
                        }
                        // a failed write ends this file before its original leaves the media index
                        os.write(data, 0, count);
                        total = newTotal;


                    }

                    os.flush();
                    os.close();
                    is.close();

                    // The new file is handed to the media scanner; HideScanListener ignores the
                    // result.
                    MediaScannerConnection.scanFile(activity, new String[]{newName}, null, new HideScanListener(this));

                    try {

                        // Rebuilds the source path from its two halves and deletes its MediaStore
                        // row, so media listings stop showing it.
                        removeFromMediaStore(activity, new File(current_dir + fileName));

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }


                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs for every item, so streams left open by an exception are closed before
                    // the next item starts.
                    try {
                        if (is != null)
                            is.close();
                        if (os != null)
                            os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Dismisses the static dialog created in onPreExecute, then empties the list passed to
            // the constructor (the caller's own list object) before notifying the callback.
            progressDialog.dismiss();
            items.clear();
            callback.onDone();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // Runs on the UI thread before doInBackground starts; the maximum set below has to
            // match what doInBackground publishes.
            progressDialog = new ProgressDialog(activity);

            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);

            progressDialog.setTitle("Hide Video");
            progressDialog.setMessage("Hiding Video. Please wait...");

            if (items.size() == 1)
                progressDialog.setMax(100);
            else
                progressDialog.setMax(total);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // Each value is a string published by doInBackground, holding either a percent or an
            // item index.
            progressDialog.setProgress(Integer.parseInt(values[0]));


        }
    }

    /**
     * Deletes MediaStore rows whose DATA column equals the file's path, trying the canonical path
     * first and using the absolute path if getCanonicalPath throws.
     */
    public static void removeFromMediaStore(Activity activity, File fileToRemove) {

        ContentResolver resolver = activity.getContentResolver();
        String filePath;
        try {
            filePath = fileToRemove.getCanonicalPath();
        } catch (Exception e) {
            filePath = fileToRemove.getAbsolutePath();
        }

        // Match on the file path
        String selection = MediaStore.Files.FileColumns.DATA + "=?";
        String[] selectionArgs = new String[]{filePath};

        // delete by canonical path, fall back to the absolute path
        Uri queryUri = MediaStore.Files.getContentUri("external");
        int i = resolver.delete(queryUri, selection, selectionArgs);
        // The second attempt runs only when nothing matched and the absolute path differs from the
        // canonical one, as happens when the path passes through a symbolic link.
        if (i == 0 && !fileToRemove.getAbsolutePath().equals(filePath)) {
            selectionArgs = new String[]{fileToRemove.getAbsolutePath()};
            resolver.delete(queryUri, selection, selectionArgs);
        }
    }


    /**
     * Copies each FileInfo file back into destDir under a free name with its first '.aes' cut off,
     * deletes the source, and asks the media scanner to index the result.
     */
    public static class UnhideMediaTask extends AsyncTask<String, String, String> {


        public Activity activity;
        public String destDir;
        public ArrayList<FileInfo> items;
        /**
         * This task's own dialog, separate from the static one HideMediaTask uses; MessageUpdater
         * writes the current file name into it.
         */
        public ProgressDialog progressDialog;
        /**
         * Item count, set in onPreExecute, which runs before doInBackground reads it.
         */
        public int total;
        public DoneCallback callback;

        public UnhideMediaTask(Activity activity, String destDir, ArrayList<FileInfo> items, DoneCallback callback) {

            this.destDir = destDir;
            this.activity = activity;
            this.items = items;
            this.callback = callback;

        }


        @Override
        protected String doInBackground(String... params) {


            int i = 0;
            File restoredFile = null;

            while (i < items.size()) {

                String fileToRestore = items.get(i).path;

                String destination = destDir;

                String fileName = (String) fileToRestore.substring(fileToRestore.lastIndexOf("/") + 1);

                // Cuts at the first '.aes': 'a.jpg.aes' becomes 'a.jpg', and a name without it is
                // kept as it is.
                if (fileName.contains(".aes"))
                    fileName = fileName.substring(0, fileName.indexOf(".aes"));

                final String finalFileName = fileName;
                // Dialog changes have to happen on the UI thread, so the name is posted through
                // runOnUiThread instead of being set from this background thread.
                activity.runOnUiThread(new MessageUpdater(this, finalFileName));

                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    File file = new File(destination);

                    if (!file.exists()) {
                        // mkdir creates only the last path level, so the parent of destDir has to
                        // exist already.
                        file.mkdir();
                    }


                    String newName = fileName;
                    // Picks the plain name or a bracket-numbered variant that doesn't exist yet in
                    // destination.
                    restoredFile = createUniqueFile(destination, newName, fileName);

                    inputStream = new FileInputStream(new File(fileToRestore));
                    outputStream = new FileOutputStream(restoredFile);
                    byte[] buffer = new byte[1024];
                    int len;

                    double fileLength = (double) items.get(i).file.length();
                    long total = 0;
                    while ((len = inputStream.read(buffer)) > 0) {
                        total += len;
                        // this.total is the item count, while the local total counts bytes of the
                        // current file, as in HideMediaTask.
                        if (this.total == 1) {

                            long progress = (100 * total) / (long) fileLength;

                            publishProgress("" + (int) progress);
                        } else {
                            publishProgress(String.valueOf(i));
                        }

                        outputStream.write(buffer, 0, len);


                    }

                    //delete original
                    new File(items.get(i).path).delete();

                    outputStream.close();
                    inputStream.close();

                } catch (Throwable e) {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                        e.printStackTrace();
                    } catch (IOException e1) {

                        e1.printStackTrace();
                    }


                } finally {

                    // Runs after each item, whether it succeeded or not, so the index always
                    // advances; the scan result goes to UnhideScanListener.
                    MediaScannerConnection.scanFile(activity,
                            new String[]{restoredFile.getAbsolutePath()}, null, new UnhideScanListener(this));

                    i++;


                }
            }


            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            progressDialog = new ProgressDialog(activity);

            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);

            progressDialog.setTitle("Unhide ");
            progressDialog.setMessage("Unhiding . Please wait...");

            // Set here, before doInBackground, which uses it to choose between percent and index
            // progress.
            total = items.size();
            if (total == 1)
                progressDialog.setMax(100);
            else
                progressDialog.setMax(total);
            progressDialog.show();
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progressDialog.dismiss();

            callback.onDone();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            progressDialog.setProgress(Integer.parseInt(values[0]));


        }

    }

    /**
     * Returns a File in destination that doesn't exist yet, without creating it: if 'a.jpg' is
     * taken it tries '[1]a.jpg', then '[2]a.jpg', and so on. The number always prefixes the plain
     * fileName, so brackets don't pile up.
     */
    public static File createUniqueFile(String destination, String newName, String fileName) {

        File file = new File(destination + "/" + newName);

        while (file.exists()) {


            duplicateCount++;

            newName = "[" + duplicateCount + "]" + fileName;

            file = new File(destination + "/" + newName);
        }


        // Reset so that the next call counts from 1 again.
        duplicateCount = 0;


        return file;

    }


    /**
     * Returns true below SDK 23, and on later versions whenever the system reports that no
     * rationale should be shown for WRITE_EXTERNAL_STORAGE.
     */
    public static boolean isStoragePermissionDenied(Activity activity) {

        final String perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        // the rationale can only be requested on Android 6 or later (SDK >= 23)
        return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                activity.shouldShowRequestPermissionRationale(perm));
    }

    /**
     * Deletes a file or a whole tree depth-first and returns true only if every deletion
     * succeeded; a path that doesn't exist gives false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {

        boolean res = true;

        if (fileOrDirectory.exists()) {

            if (fileOrDirectory.isDirectory()) {
                File[] children = fileOrDirectory.listFiles();

                if (children != null && children.length > 0) {

                    for (File child : children) {

                        // first delete subdirectories recursively
                        if (child.isDirectory()) {
                            // The &= keeps a failure anywhere in a subtree in the final result.
                            res &= deleteRecursive(child);
                        }

                        // then delete the files in this dir; a subdirectory removed itself above
                        res = (!child.exists() || child.delete()) && res;
                    }

                    // delete dir itself if empty
                    return fileOrDirectory.delete() && res;

                } else {
                    // listFiles gave null or no entries, so only the directory itself is deleted.
                    return fileOrDirectory.delete();
                }


            } else {
                return fileOrDirectory.delete();
            }


        }

        return false;

    }


    /**
     * Formats the file's length with at most two decimals: 1536 bytes gives '1.5 KB' and 5242880
     * gives '5 MB'. Anything below 1 MB is shown in KB, so 500 bytes gives '0.49 KB'. Separators
     * follow the default locale.
     */
    public static String formatFileSize(String finalDirectory) {
        File file = new File(finalDirectory);


        float SIZE_KB = 1024.0f;
        float SIZE_MB = 1024.0f * 1024.0f;
        float SIZE_GB = 1024.0f * 1024.0f * 1024.0f;


        long fileSize = file.length();

        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);

        String new_file_size;
        if (fileSize < SIZE_MB)
            new_file_size = df.format(fileSize / SIZE_KB) + " KB";
        else if (fileSize < SIZE_GB)
            new_file_size = df.format(fileSize / SIZE_MB) + " MB";
        else
            new_file_size = df.format(fileSize / SIZE_GB) + " GB";
        return new_file_size;
    }

    /**
     * Builds a new list for path, with the up row first and then the absolute paths of its non-dot
     * subfolders. It also moves currentDir to path and sets listing, so callers have to pass the
     * directory they are about to show.
     */
    public static ArrayList<String> listFolders(String path) {

        listing = true;
        ArrayList<String> infos = new ArrayList<>();

        infos.clear();
        infos.add(". . . . . ");

        File fff = new File(path);
        currentDir = fff.getAbsolutePath();


        // A null result (unreadable, or not a directory) leaves a list holding only the up row.
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File f : children) {
                if (f.isDirectory() && !f.getName().startsWith(".")) {
                    Log.i("FILESS", f.getName());
                    infos.add(f.getAbsolutePath());
                }
            }
        }


        return infos;
    }

    /**
     * Shows each path's last segment with an icon; a tap on a row goes to FolderClickListener.
     */
    public static class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {

        public Context context;
        /**
         * The list object passed in, which showFolderChooser makes FolderChooser.folderItems.
         */
        public ArrayList<String> paths;
        public SelectListener listener;


        public FolderAdapter(Context context, ArrayList<String> paths, SelectListener listener) {


            this.context = context;
            this.paths = paths;
            this.listener = listener;
        }

        @NonNull
        @Override
        public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


            View view = LayoutInflater.from(context).inflate(R.layout.raw_folder_list_item, null);

            return new FolderHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FolderHolder holder, int position) {

            FolderHolder imageFolderHolder = holder;

            Object object = imageFolderHolder.nameView;
            StringBuilder stringBuilder = new StringBuilder();
            // format folder name


            stringBuilder.append(new File(paths.get(position)).getName());

            ((TextView) object).setText(stringBuilder.toString());


            int resID = 0;


            // Row 0 is the up entry in every list built by this code, so it gets the back icon.
            if (position == 0)
                resID = R.drawable.ic_chooser_back;
            else
                resID = R.drawable.ic_chooser;


            // load folder icon
            Glide.with(context).load(resID).into(imageFolderHolder.icon);


            // A new listener is attached on every bind, so after notifyDataSetChanged each row's
            // stored position matches the refreshed list.
            imageFolderHolder.itemView.setOnClickListener(new FolderClickListener(FolderAdapter.this, position));

        }


        @Override
        public int getItemCount() {
            return paths.size();
        }


        public class FolderHolder extends RecyclerView.ViewHolder {


            public TextView nameView;
            public ImageView icon;


            public FolderHolder(@NonNull View itemView) {
                super(itemView);

                icon = itemView.findViewById(R.id.ivrer);
                nameView = itemView.findViewById(R.id.tttttv);


            }

        }


    }


}
