/*
 * The pager's adapter reads pageFiles on each call and builds a video or image preview fragment
 * per path, so choosing that list in onCreate decides what is paged. Saving copies the current
 * page's file into StatusStorage.folderPath on a SaveStatusTask. Sharing sends the file through a
 * FileProvider URI in a chooser started with request code 102, and that result clears keepAlive
 * again. The IS_DWONLOAD extra decides, through runnables posted to the save layout, whether the
 * save button or the share icon is shown, and back navigation restarts the screen named by the
 * launch extras.
 */
package com.normerio.compassflashlightvault.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.core.FileStorage;
import app.core.PermissionActivity;
import app.gallery.ui.ImagePreviewFragment;
import app.gallery.ui.VideoPreviewFragment;
import app.status.saver.StatusStorage;

import com.normerio.compassflashlightvault.R;
import com.normerio.compassflashlightvault.customeview.CustomViewPager;

import app.util.CryptoHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pages through StatusStorage.statusFiles (savedFiles when opened from MyCreation) and offers save
 * or share for the page currently shown.
 */
public final class StatusPreviewActivity extends PermissionActivity {
   /**
    * Page shown when the intent carries no POSITION extra.
    */
   public static final int DEFAULT_POSITION = 0;
   public boolean isDownload = false;
   /**
    * View lookups keyed by resource id, created on first use by findViewCached.
    */
   public HashMap viewCache;
   /**
    * Holds the same list object as StatusStorage.statusFiles, not a copy, so loading statuses
    * later fills it too.
    */
   public ArrayList<String> pageFiles = StatusStorage.statusFiles;

   /**
    * Looks each id up once and returns the stored View afterwards; a null result is stored as
    * well, but since get then returns null the lookup is simply repeated.
    */
   public View findViewCached(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(id);
      View view = cached;
      if (cached == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // 102 is the share chooser's request code; the flag set before sharing is cleared when it
      // returns.
      if (requestCode == 102) {
         this.keepAlive = false;
      }

      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public void onBackPressed() {
      Intent downloadintent = getIntent();
      boolean isfromcreation = getIntent().getBooleanExtra("IS_FROM_CREATION", false);
      Intent intent = null;
      // IS_FROM wins over IS_FROM_CREATION; with neither extra set the user goes back to
      // HomeActivity.
      if (downloadintent.getBooleanExtra("IS_FROM", false)) {
         intent = new Intent(this, ViewAllActivity.class);
      } else if (isfromcreation) {
         intent = new Intent(this, MyCreation.class);
      } else {
         intent = new Intent(this, HomeActivity.class);
      }

      // CLEAR_TOP reuses an existing instance of that screen in the task and removes the
      // activities above it.
      this.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
      this.finish();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_status_preview);
      // The list is loaded only when it is empty. The POSITION extra is an index into pageFiles
      // (the status list, or the saved list when opened from MyCreation).
      if (StatusStorage.statusFiles.size() <= 0) {
         StatusStorage.initImageFolder();
         StatusStorage.loadStatuses();
      }

      // Switched before the adapter is attached, so the first page count already comes from the
      // saved list.
      if (this.getIntent().getBooleanExtra("IS_FROM_CREATION", false)) {
         this.pageFiles = StatusStorage.savedFiles;
      }

      FragmentManager fragmentManager = this.getSupportFragmentManager();
      StatusPagerAdapter adapter = new StatusPagerAdapter(fragmentManager);
      CustomViewPager statusPager = (CustomViewPager)this.findViewCached(R.id.vpStatus);
      statusPager.setAdapter(adapter);
      CustomViewPager pager = (CustomViewPager)this.findViewCached(R.id.vpStatus);
      int position = this.getIntent().getIntExtra("POSITION", DEFAULT_POSITION);
      pager.setCurrentItem(position, true);
      ((RelativeLayout)this.findViewCached(R.id.rlSaveStatus)).setOnClickListener(new View.OnClickListener() {
         @Override public void onClick( View v) {
            // The destination is the save folder plus the source file name: a current page of
            // .../abc.jpg is copied to folderPath + "/abc.jpg".
            String source = StatusPreviewActivity.this.pageFiles.get(((CustomViewPager)StatusPreviewActivity.this.findViewCached(R.id.vpStatus)).getCurrentItem());
            StringBuilder stringBuilder = new StringBuilder();
            String localFileFolder = StatusStorage.folderPath;
            stringBuilder.append(localFileFolder).append("/");
            String currentFile = StatusPreviewActivity.this.pageFiles.get(((CustomViewPager)StatusPreviewActivity.this.findViewCached(R.id.vpStatus)).getCurrentItem());
            String path = stringBuilder.append((new File(currentFile)).getName()).toString();
            int currentItem = ((CustomViewPager)StatusPreviewActivity.this.findViewCached(R.id.vpStatus)).getCurrentItem();
            new SaveStatusTask(source, path, currentItem, StatusPreviewActivity.this).execute(new Void[0]);
         }
      });
      // Mode 0 (IS_DWONLOAD true) hides the save button and shows share; mode 1 does the reverse.
      // Posting defers the change to the UI thread's message queue.
      this.isDownload = this.getIntent().getBooleanExtra("IS_DWONLOAD", false);
      RelativeLayout saveLayout = (RelativeLayout)this.findViewCached(R.id.rlSaveStatus);
      Runnable visibilityRunnable;
      if (this.isDownload) {
         visibilityRunnable = new ToggleVisibilityRunnable(0, this);
      } else {
         visibilityRunnable = new ToggleVisibilityRunnable(1, this);
      }

      saveLayout.post(visibilityRunnable);
      ((ImageView)this.findViewCached(R.id.ivShare)).setOnClickListener(new View.OnClickListener() {
         @Override public final void onClick(View it) {
            // Set before leaving for the chooser and cleared in onActivityResult for request 102.
            StatusPreviewActivity.this.keepAlive = Boolean.TRUE;
            String source = StatusPreviewActivity.this.pageFiles.get(((CustomViewPager)StatusPreviewActivity.this.findViewCached(R.id.vpStatus)).getCurrentItem());
            String name = (new File(source)).getName();
            String fileType = name.endsWith(".mp4") ? "video" : "image";
            // The authority is the package name plus .provider, which must match a FileProvider
            // declared for this app, or getUriForFile fails.
            Uri imageUri = FileProvider.getUriForFile(StatusPreviewActivity.this, StatusPreviewActivity.this.getPackageName() + ".provider", new File(source));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            String appName = StatusPreviewActivity.this.getString(R.string.app_name);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                                 CryptoHelper.newBuilder("Shared from ").append(appName).toString());
            String mimeType;
            if (fileType.equalsIgnoreCase("Image")) {
               mimeType = "image/*";
            } else if (fileType.equalsIgnoreCase("Video")) {
               mimeType = "video/*";
            } else {
               mimeType = "*/*";
            }

            shareIntent.setType(mimeType);
            // The grant flags let the receiving app open the content URI without storage
            // permission of its own.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            StatusPreviewActivity.this.startActivityForResult(Intent.createChooser(shareIntent, "Share with"), 102);
         }
      });
   }

   @Override
   public void onResume() {
      super.onResume();
      // Re-applies only the save button's visibility on each resume; the share icon keeps what
      // onCreate set.
      this.isDownload = this.getIntent().getBooleanExtra("IS_DWONLOAD", false);
      Runnable visibilityRunnable;
      RelativeLayout saveLayout;
      if (this.isDownload) {
         saveLayout = (RelativeLayout)this.findViewCached(R.id.rlSaveStatus);
         visibilityRunnable = new SaveLayoutVisibilityRunnable(0, this);
         saveLayout.post(visibilityRunnable);
      } else {
         saveLayout = (RelativeLayout)this.findViewCached(R.id.rlSaveStatus);
         visibilityRunnable = new SaveLayoutVisibilityRunnable(1, this);
         saveLayout.post(visibilityRunnable);
      }
   }

   /**
    * Copies one status file to the save folder. doInBackground returns the copy's error, or null
    * when it worked, and the toast says which.
    */
   public static final class SaveStatusTask extends AsyncTask {
      public String sourcePath;
      public String destPath;
      /**
       * Context for the result toast.
       */
      public Activity activity;

      @Override
      public Object doInBackground(Object[] params) {
         File sourceFile = new File(this.sourcePath);
         File destFile = new File(this.destPath);

         try {
            FileStorage.copyFile(sourceFile.getPath(), destFile.getPath());
         } catch (Throwable th) {
            return th;
         }
         return null;
      }

      @Override
      public void onPostExecute(Object result) {
         super.onPostExecute(result);
         // Runs on the UI thread after the copy; a non-null result means it failed.
         Toast.makeText(this.activity, result == null ? "Status saved" : "Status not saved", Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onPreExecute() {
         super.onPreExecute();
      }

      public SaveStatusTask(String sourcePath, String destPath, int positionFragment, Activity activity) {
         super();
         this.sourcePath = sourcePath;
         this.destPath = destPath;
         this.activity = activity;
      }
   }

   public final class StatusPagerAdapter extends FragmentStatePagerAdapter {
      /**
       * Returns the current size of pageFiles, so it follows any reload of that list.
       */
      @Override
      public int getCount() {
         return pageFiles.size();
      }

      @Override
      public Fragment getItem(int position) {
         // Paths ending in .mp4 or .MP4 get a video fragment, all others an image fragment; the
         // path reaches it under the param1 argument.
         String path = pageFiles.get(position);
         Fragment fragment = path.endsWith(".mp4") || path.endsWith(".MP4") ? new VideoPreviewFragment() : new ImagePreviewFragment();
         Bundle args = new Bundle();
         args.putString("param1", path);
         fragment.setArguments(args);
         return fragment;
      }

      // -2: every page counts as changed, so pages are rebuilt on refresh
      @Override
      public int getItemPosition(Object any) {
         return -2;
      }

      public StatusPagerAdapter(FragmentManager supportFragmentManager) {
         super(supportFragmentManager);
      }
   }
}
