/*
 * Shows hidden images full-screen in a ViewPager, starting from the list and position passed in
 * the ArrYBundle bundle. The bottom bar acts on the image at currentPosition: share, delete,
 * unhide to a chosen folder and rotate. Sharing copies the file into the temporary share folder,
 * hands it out through a FileProvider URI and deletes the copy when the chooser returns with
 * request 102. Unhiding runs in UnhideImageTask, which copies the file out, deletes the source and
 * then removes the entry from images, keeping the list, the pager adapter and currentPosition in
 * step.
 */
package com.normerio.compassflashlightvault.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.core.FileStorage;
import app.core.InfoDialog;
import app.core.PermissionActivity;
import app.device.FolderChooser;
import app.gallery.ui.ImagePagerAdapter;
import app.model.FileInfo;
import app.ui.listeners.EmptyScanListener;
import app.ui.listeners.ImageDeleteTask;
import app.ui.listeners.ImagePageChangeListener;

import com.normerio.compassflashlightvault.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import pinchzoom.PinchZoomTouchListener;

public class ImagePreviewActivity extends PermissionActivity implements View.OnClickListener
{
	public ViewPager viewPager;
	public ImagePagerAdapter pagerAdapter;
	
	/**
	 * Passed to ImagePagerAdapter in onCreate; after an entry here is changed or removed, the
	 * adapter is told with notifyDataSetChanged.
	 */
	public ArrayList<FileInfo> images;
	public static final int DEFAULT_INDEX = 0;
	

	/**
	 * Index into images of the page that every bottom-bar action uses; onCreate sets it from the
	 * bundle and UnhideImageTask moves it after a removal.
	 */
	public int currentPosition = DEFAULT_INDEX;
	public ProgressDialog pdialog;
	/**
	 * The temporary copy made by shareImage; onActivityResult deletes it when request 102 returns,
	 * and shareImage always sets it before starting that request.
	 */
	public File sharedFile;
	public Toolbar toolbar;
	public PinchZoomTouchListener.OnTapListener toolbarToggle;
	public final void shareImage() throws IOException
	{
		FileStorage.clearTempShare();
		String name = images.get(currentPosition).file.getName();
		// keepAlive stays TRUE while the chooser is open and is set back to FALSE in
		// onActivityResult for request 102.
		keepAlive = Boolean.TRUE;
		// A name containing ".aes" loses its last extension, e.g. "beach.jpg.aes" becomes
		// "beach.jpg"; other names are kept.
		if(name.contains(".aes"))		
			name = name.substring(0, name.lastIndexOf("."));
		
		String sharedFileName = name;
		sharedFile = new File(FileStorage.tmpShareDir.getAbsolutePath()+"/"+sharedFileName);
		FileStorage.copyFile(images.get(currentPosition).file.getAbsolutePath(), sharedFile.getAbsolutePath());
        // The scan makes the copy known to the media store; its completion callback does nothing.
        MediaScannerConnection.scanFile(ImagePreviewActivity.this, new String[] {sharedFile.getAbsolutePath()}, null,new MediaScannerConnection.OnScanCompletedListener()
				{
					@Override
					public void onScanCompleted(String path, Uri uri)
					{
					}
				});
		// The authority is the package name plus ".provider" and must match the provider declared
		// for this app; the read grant lets the receiving app open the URI.
		Uri uri = FileProvider.getUriForFile(this,getPackageName()+".provider", sharedFile);
				
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); 

		// Request code 102 sends the chooser's return to onActivityResult, which removes the copy.
		startActivityForResult(Intent.createChooser(share, "Share with"), 102);
	}

	@Override
	public void onBackPressed()
	{
		// Opens the hidden image list with Type "Image" and finishes, instead of returning to
		// whichever screen started this one.
		Intent startSwipeScreen = new Intent(getApplicationContext(), HidePhotoVideoActivity.class);
		startSwipeScreen.putExtra("Type", "Image");
		startActivity(startSwipeScreen);
		finish();

		
	}

	

	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
			case R.id.llShareA:
			try
			{
				shareImage();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			break;
			
			// Deletion runs only after the user confirms: OK starts ImageDeleteTask with this
			// activity, and Cancel just closes the dialog.
			case R.id.llDEleteA:
			{
				final InfoDialog dialog = new InfoDialog(ImagePreviewActivity.this);
		        dialog.show();
		
				dialog.titleView.setText("Delete");
				dialog.messageView.setText("Image will delete for permanently.\nDo you want to delete image?");
				dialog.messageView.setVisibility(View.VISIBLE);			
				dialog.okButton.setText("Delete");
				String cancel = dialog.context.getString(R.string.cancel_btn_text);
				dialog.cancelButton.setText(cancel);
				dialog.listener = new InfoDialog.InfoActionListener()
				{					
					@Override
					public void onOk()
					{						
					dialog.dismiss();
					new ImageDeleteTask(ImagePreviewActivity.this).execute();
					}

					@Override
					public void onCancel()
					{
						dialog.dismiss();
					}			
		        };
		    }
		    break;
			case R.id.llUnhides:
			{				
				// The chooser starts at FileStorage.getFolderPlusDir(). The folder it reports in
				// onMessage becomes the target of UnhideImageTask, and the source is the file at
				// currentPosition at that moment.
				FolderChooser.showFolderChooser(this, "Unhide Image", "Do you want to unhide image? ", FileStorage.getFolderPlusDir()
					.getAbsolutePath(), "Unhide", new InfoDialog.InfoMessageListener()
				{
					@Override
					public void onDismiss()
					{	
					}
					
					@Override
					public void onMessage(String path)
					{
						new UnhideImageTask(path,null).execute(images.get(currentPosition).file.getAbsolutePath());
						
					}
				}
				);
				break;
			}
			case R.id.llRotates:
			{
				
				// Steps the angle stored in size by 90 degrees: 0 to 90, 90 to 180, 180 to 270,
				// and 270 back to 0; any other value is left as it is. The entry is then marked
				// hidden and the adapter redraws the pages.
				if(images.get(currentPosition).size==0)
					images.get(currentPosition).size = 90;
				else if(images.get(currentPosition).size==90)
					images.get(currentPosition).size = 180;
				else if(images.get(currentPosition).size==180)
					images.get(currentPosition).size=270;
				else if(images.get(currentPosition).size==270)
					images.get(currentPosition).size=0;	

				images.get(currentPosition).hidden = true;
				pagerAdapter.notifyDataSetChanged();
				break;
			}
		}		
	}
	
	/**
	 * Copies one hidden file into directory and shows percent progress in a dialog. The source is
	 * deleted after the copy, and on success the entry is removed from images. doInBackground runs
	 * off the main thread, while the pre, progress and post steps handle pdialog and the pager on
	 * the main thread.
	 */
	public class UnhideImageTask extends AsyncTask<String, String, String>{
		public String directory="";
				
		public UnhideImageTask(String directory, ImagePageChangeListener listener)
		{
			super();
			this.directory = directory;
		}

		@Override
		public void onPreExecute()
		{
			super.onPreExecute();
			pdialog = new ProgressDialog(ImagePreviewActivity.this);
				pdialog.setIndeterminate(false);
				pdialog.setMax(100);
				pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pdialog.setCancelable(false);
				pdialog.setTitle("Unhide image");
				pdialog.setMessage("Unhiding image. Please wait...");
				pdialog.show();
		}

		@Override
		public String doInBackground(String... f_url)
		{
			int count;
			// The path is split at its last slash, e.g. "/a/b/x.jpg.aes" gives filedir "/a/b/" and
			// filename "x.jpg.aes"; joined again, they open the same file.
			String filename = f_url[0].substring(f_url[0].lastIndexOf("/")+1);
			String filedir = f_url[0].substring(0,f_url[0].lastIndexOf("/")+1);
			InputStream in = null;
			OutputStream output = null;
			
			try {
				// The target folder is created with any missing parents.
				File file = new File(directory);
				if (!file.exists()) {
					file.mkdirs();
				}
				File input = new File(f_url[0]);
				long fileLength = input.length();		
				in = new FileInputStream(filedir + filename);
		
				// Output stream
				String out = directory + "/"+(filename.contains(".aes")? filename.substring(0, filename.lastIndexOf(".")):filename);
				// For "x.jpg.aes" the output path is directory + "/x.jpg", which is the name
				// without its last extension; a name without ".aes" is kept as it is.
				output = new FileOutputStream(out);
		
				// The copy runs in 1024-byte chunks, and progress is total*100/fileLength as an
				// int, e.g. after 512 of 2048 bytes it reports 25.
				byte data[] = new byte[1024];
				long total = 0;
		
				while ((count = in.read(data)) != -1) {
					total += count;
					// publishing the progress....
					publishProgress("" + (int) ((total * 100) / fileLength));
					output.write(data, 0, count);
				}
				// Both streams are closed before the source is deleted. An exception anywhere
				// above skips the delete and the scan, so the source stays in place.
				in.close();
				output.flush();
		
				// closing streams
				output.close();
		
				//Delete orignal file.
				File toDelete = new File(filedir + filename);
				toDelete.delete();
				
				// The new file is scanned so the media store picks it up.
				MediaScannerConnection.scanFile(ImagePreviewActivity.this, new String[] { out }, null, new EmptyScanListener(this));
				return out;
			} 
			catch (FileNotFoundException ex)
			{
				Log.e("tag", ex.getMessage());
			}
			catch (Exception e) {
				Log.e("tag", e.getMessage());
			}
			finally {
				try {
					if (in != null)
						in.close();
					if (output != null)
						output.close();
				} catch (IOException e) {
					Log.e("tag", e.getMessage());
				}
			}
			// null tells onPostExecute that the copy failed
			return null;
		}

		@Override
		public void onProgressUpdate(String... progress) {			
			super.onProgressUpdate(progress);
			// Each string from publishProgress is parsed back to an int for the bar.
			pdialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		public void onPostExecute(String filepath)
		{
			super.onPostExecute(filepath);

			pdialog.dismiss();	
			// A failed copy leaves the image hidden and listed.
			if (filepath == null)
				return;
			// Removal uses the index that is current when the copy ends. With images left, the
			// view steps back one page, e.g. removing index 2 of 5 leaves index 1 and the title
			// "2/4"; removing index 0 would give -1, which is clamped to 0. With none left, the
			// list screen opens and this one finishes.
			images.remove(currentPosition);
			if(images.size()>0){
				currentPosition--;
				if(currentPosition<0)
					currentPosition = 0;
				setStyledTitle((currentPosition + 1) + "/" + images.size());
				pagerAdapter.notifyDataSetChanged();
				viewPager.setCurrentItem(currentPosition);

			}else{
				Intent startSwipeScreen = new Intent(getApplicationContext(), HidePhotoVideoActivity.class);
				startSwipeScreen.putExtra("Type", "Image");
				startActivity(startSwipeScreen);
				ImagePreviewActivity.this.finish();	
			}
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewimages);
		toolbar = findViewById(R.id.toolbar);
		
		viewPager = findViewById(R.id.pager);
		
		setupToolbar(toolbar);
		
		images = new ArrayList<FileInfo>();
		// The bundle must be present, since getInt is called on it directly; the list from
		// ArrayParcel replaces the empty one made above.
		Bundle bundle = getIntent().getBundleExtra("ArrYBundle");
		currentPosition = bundle.getInt("CurrentPosition");
		images = (ArrayList<FileInfo>) bundle.getSerializable("ArrayParcel");
		// The title shows the one-based page and the count, e.g. position 0 of 12 gives "1/12".
		setStyledTitle((currentPosition + 1) + "/" + images.size());
		
		// Tapping the image shows or hides the toolbar and the bottom bar
		toolbarToggle = new PinchZoomTouchListener.OnTapListener()
		{
			@Override
			public void onTap() {
				if (toolbar.getVisibility() == View.VISIBLE) {
					toolbar.setVisibility(View.GONE);
					findViewById(R.id.llBottomm).setVisibility(View.GONE);
				} else {
					toolbar.setVisibility(View.VISIBLE);
					findViewById(R.id.llBottomm).setVisibility(View.VISIBLE);
					
				}
			}                                                   
		};
		pagerAdapter = new ImagePagerAdapter(this, images, toolbarToggle);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentPosition);
		ImagePageChangeListener pageChangeListener = new ImagePageChangeListener(this);
		viewPager.addOnPageChangeListener(pageChangeListener);
			
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request 102 is handled whatever resultCode the chooser returns: the copy is deleted,
		// scanned again so the media store drops it, and keepAlive is lowered.
		if(requestCode == 102){
			sharedFile.delete();
			MediaScannerConnection.scanFile(ImagePreviewActivity.this, new String[] {sharedFile.getAbsolutePath()}, null,new MediaScannerConnection.OnScanCompletedListener()
				{
					@Override
					public void onScanCompleted(String path, Uri uri)
					{
					}
				});
			keepAlive = Boolean.FALSE;
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// The toolbar's home button acts like back and returns to the hidden image list; other
			// items go to the superclass.
			case android.R.id.home:
			{
				onBackPressed();
				return true;
			}

		}
		return super.onOptionsItemSelected(item);
	}
}
