/*
 * Prepares the app's storage directories and copies two vault folders out of
 * MyApplication.settingsDir into FileStorage.rootDir, then moves on to the next screen. Three
 * entry points run the same steps of initDirectories, clearTempShare and moveFilesToPublicDir:
 * onCreate, the result of permission request 801, and onResume after a flagged return. Each runs
 * them only once storage permission is held. The copy runs in a background ChangeDirNavigator
 * task. The shared copySucceeded flag then decides in onPostExecute whether the source folder is
 * deleted, followed by a MediaScanner scan, a preference reset and a delayed HomeRedirectTask.
 * When the source folder is absent, StoragePermissionActivity is opened after one second instead.
 */
package com.normerio.compassflashlightvault.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;

import app.core.FileStorage;
import app.core.PermissionActivity;
import app.device.FolderChooser;
import app.ui.listeners.ChangeDirCloseListener;
import app.ui.listeners.ChangeDirScanListener;
import app.ui.listeners.ChangeDirSettingsListener;
import app.ui.listeners.HomeRedirectTask;

import com.normerio.compassflashlightvault.MyApplication;
import com.normerio.compassflashlightvault.R;

import java.io.File;

public class ChangeDirActivity extends PermissionActivity {
    /**
     * onResume treats the value 1 as a flagged return. It rechecks storage permission and resets
     * the value to 0, so the check runs once per return.
     */
    public int returnedFromSettings = 0;
    /**
     * Written by the background copy and read in onPostExecute. It starts true before the first
     * copy and either failing copy turns it false, so the source folder is deleted only when both
     * copies finished without throwing.
     */
    public boolean copySucceeded = false;
    /**
     * Without storage permission, keepAlive is set and request 801 is issued. The copy then starts
     * from onRequestPermissionsResult or onResume instead of here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_dir);
        if (hasStoragePermission()) {
            FileStorage.initDirectories();
            FileStorage.clearTempShare();
            moveFilesToPublicDir();
        }
        else{
            keepAlive=true;
            requestStoragePermission(801);
        }
    }

    /**
     * Acts only on request 801 with a non-empty result. On Android 11 and later a grant clears
     * keepAlive and falls through to the copy. Below Android 11 a denial shows a non-cancelable
     * Settings/Exit dialog when FolderChooser.isStoragePermissionDenied returns true, and
     * otherwise asks again. On both denial paths the method returns before the copy.
     */
    @Override

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 801 && grantResults.length > 0) {

            boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!granted) { // on Android 11+ a denial is left alone here
                    return;
                }
                keepAlive=false;
            }
            else {

                if (!granted) {
                    if (FolderChooser.isStoragePermissionDenied(ChangeDirActivity.this)) {
                        AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(this);
                        alertdialogbuilder.setCancelable(false);
                        alertdialogbuilder.setTitle("Permission needed");
                        alertdialogbuilder.setMessage("Grant permission to access storage");
                        alertdialogbuilder.setPositiveButton("Settings", new ChangeDirSettingsListener(this));
                        alertdialogbuilder.setNegativeButton("Exit", new ChangeDirCloseListener(this));
                        alertdialogbuilder.create().show();
                    }else{
                        keepAlive=true;
                        requestStoragePermission(801);
                    }
                    return;
                }
                keepAlive=false;
            }

            // Reached only with the permission granted, on either Android branch.
            FileStorage.initDirectories();
            FileStorage.clearTempShare();
            moveFilesToPublicDir();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Either flag at 1 triggers a single recheck. Both are reset first so later resumes skip
        // it; a grant then runs the copy and a refusal asks again.
        if (returnedFromSettings == 1 || grantRequested == 1) {
            returnedFromSettings = 0;
            grantRequested = 0;
            if (hasStoragePermission()) {
                FileStorage.initDirectories();
                FileStorage.clearTempShare();
                moveFilesToPublicDir();
            }
            else {
                keepAlive=true;
                requestStoragePermission(801);
            }
        }
    }
    /**
     * The path depends on whether settingsDir exists. If it does, the copy task is started and the
     * method returns. If not, StoragePermissionActivity is opened after a one-second delay and
     * this screen finishes.
     */
    public final void moveFilesToPublicDir() {
        if(new File(MyApplication.settingsDir).exists()) {

            @SuppressLint("StaticFieldLeak")
            AsyncTask asyncTask = new ChangeDirNavigator() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Object doInBackground(Object[] objects) {

                        // Directories are initialised again on the worker thread before rootDir is
                        // read for the destination.
                        FileStorage.initDirectories();

                    String srcPath = MyApplication.settingsDir + File.separator + FileStorage.appFolderName;
                    String destPath = FileStorage.rootDir.getAbsolutePath();

                    try {
                        // Set true before the first copy so that only a Throwable from either copy
                        // can clear it; the second copy never sets it back to true.
                        copySucceeded = true;
                        FileStorage.copyRecursive(srcPath,destPath);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        copySucceeded = false;
                    }
                    // The second folder is copied to the same destination even when the first copy
                    // failed.
                    srcPath = MyApplication.settingsDir + File.separator + FileStorage.fakeAppFolderName;
                    destPath = FileStorage.rootDir.getAbsolutePath();
                    try {
                        FileStorage.copyRecursive(srcPath,destPath);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        copySucceeded = false;
                    }
                    return null;

                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute((Void) o);
                    File f = new File(MyApplication.settingsDir);
                    // Example: the first copy succeeds and the second throws, so copySucceeded is
                    // false and settingsDir stays on disk.
                    if(f.exists() && copySucceeded) {
                        FolderChooser.deleteRecursive(f);
                    }

                    // Inside this anonymous task, this is the ChangeDirNavigator, so
                    // ChangeDirScanListener and HomeRedirectTask receive the task rather than the
                    // activity. The scan is requested whether or not the folder was deleted.
                    MediaScannerConnection.scanFile(ChangeDirActivity.this, new String[] {f.getAbsolutePath()}, null, new ChangeDirScanListener(this));
                    SharedPreferences.Editor e= ChangeDirActivity.this.prefsManager.prefs.edit();
                    e.putBoolean("AlertDialog", false);
                    e.apply();
                    // The redirect fires one second after the scan is requested, not after the
                    // scan finishes.
                    new Handler().postDelayed(new HomeRedirectTask(this), 1000);
                }

                @Override
                protected void onProgressUpdate(Object[] values) {
                    super.onProgressUpdate((Void[]) values);
                }
            };

            asyncTask.execute();
            return;
        }
        new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(getApplicationContext(), StoragePermissionActivity.class));
                    finish();
                }
            }, 1000);
        }

    /** The copy task of moveFilesToPublicDir; HomeRedirectTask reaches the screen through it. */
    public abstract class ChangeDirNavigator extends AsyncTask {
        /**
         * Bound to the enclosing activity when the task is created, because the class is an inner,
         * non-static class.
         */
        public final ChangeDirActivity activity = ChangeDirActivity.this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1112 has an effect, clearing keepAlive; other
        // codes and cancelled results do nothing beyond super.
        if(resultCode==RESULT_OK) {
            if (requestCode == 1112) {

                keepAlive=false;
            }
        }
    }

}
