/*
 * Lists the device's audio files from the media store grouped by parent folder, lets the user
 * select files in one folder, and copies the selected files into the app's audio directory under
 * an ".aes" suffix before removing their media store entries. onCreate queries the store and fills
 * the static sections list; the folder adapter shows one row per section, and the file adapter
 * shows the items of currentAudios. Selection state lives in each ImageModel's selected flag plus
 * selectedCount, and onBackPressed unwinds preview, then selection, then the file view before
 * finishing. Hiding runs in HideAudioTask, which shows a progress dialog and closes the activity
 * once every file has been processed.
 */
package com.normerio.compassflashlightvault.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.core.FileStorage;
import app.core.InfoDialog;
import app.core.PermissionActivity;
import app.ads.AdManager;
import app.decoration.LastItemSpacingDecoration;
import app.decoration.Section;
import app.device.FolderChooser;
import app.device.PrefsManager;
import app.model.image.ImageModel;
import app.preview.MusicPreviewDialog;
import app.ui.listeners.AudioFolderClickListener;
import app.ui.listeners.AudioLongClickListener;
import app.ui.listeners.AudioScanListener;
import app.ui.listeners.AudioSelectListener;
import app.ui.listeners.DialogDismissCallback;

import com.google.android.gms.ads.AdView;
import com.normerio.compassflashlightvault.R;
import com.normerio.compassflashlightvault.customeview.EmptyRecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class AudioGalleryActivity extends PermissionActivity implements
		View.OnClickListener {
	/**
	 * Number of selected files; onClick compares it with currentAudios.size() to decide whether
	 * the select-all button selects or clears.
	 */
	public int selectedCount = 0;
	public EmptyRecyclerView audioList;
	/**
	 * Index into sections whose items onBackPressed clears and the hide button collects from.
	 */
	public static int currentFolder;
	/**
	 * Kept as a field and overwritten by each pass of the grouping loop in onCreate; it is false
	 * whenever no section's subtitle matched the current file's folder.
	 */
	public boolean folderFound;
	public EmptyRecyclerView folderList;
	/**
	 * Static, so it outlives one activity instance; onCreate clears it before regrouping so
	 * earlier entries are not duplicated.
	 */
	public static ArrayList<Section> sections = new ArrayList<Section>();
	public ArrayList<ImageModel> selectedAudios;
	public AudioFileAdapter audioFileAdapter;
	public AudioFolderAdapter folderAdapter;
	public ProgressDialog progressDialog;
	public PrefsManager settings;
	public RelativeLayout previewContainer;
	/**
	 * The same list object is handed to AudioFileAdapter, so changes to it appear in the file list
	 * after notifyDataSetChanged.
	 */
	public ArrayList<ImageModel> currentAudios;
	public RelativeLayout imageCoverLayout;
	/**
	 * Read by onCreateOptionsMenu to show or hide the info item; changes take effect after
	 * invalidateOptionsMenu.
	 */
	public boolean showInfoItem;
	/**
	 * Title used by updateSelection and onClick whenever nothing is selected.
	 */
	public String defaultTitle;
	public LinearLayout selectForHideButton;
	public LinearLayout hideButton;
	public ImageView selectAllIcon;
	public TextView selectAllText;
	public TextView emptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_photo);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		settings = PrefsManager.getInstance(this);
		messenger = new MusicPreviewDialog(this);
		currentAudios = new ArrayList<ImageModel>();
		currentAudios.clear();
		emptyView = findViewById(R.id.empView);
		toolbar = findViewById(R.id.toolbarImageSelection);
		folderList = findViewById(R.id.rvFolders);
		audioList = findViewById(R.id.rvFolderImages);
		previewContainer = findViewById(R.id.preview_helper);
		imageCoverLayout = findViewById(R.id.rlImageCover);
		LinearLayout bottomMenu = findViewById(R.id.llBottomMenu);
		hideButton = findViewById(R.id.llHideSelectedPhoto);
		selectForHideButton = findViewById(R.id.llSelectForHide);
		selectAllIcon = findViewById(R.id.ivall);
		selectAllText = findViewById(R.id.tvall);
		hideButton.setOnClickListener(this);
		selectForHideButton.setOnClickListener(this);
		emptyView.setText("No Audio Found");
		// With no sections the folder list is empty and shows "No Audio Found" instead.
		folderList.setEmptyView(emptyView);
		setupToolbar(toolbar);
		setStyledTitle("Audios");
		ArrayList<String> images = new ArrayList();
		Context context = getApplicationContext();
		LinearLayoutManager layoutManager = new LinearLayoutManager(context, 0, false);
		// Prevents a previous instance's groups from mixing with this query's results.
		sections.clear();
		boolean selected = false;
		int counter = 0;
		String[] projection = { MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media._ID };
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		// Asks only for the file path and row id, newest first, so each folder's items keep
		// newest-first order and folders appear in the order their newest file is met.
		Cursor cursor = getApplicationContext().getContentResolver().query(uri,
				projection, null, null,
				MediaStore.Audio.Media.DATE_ADDED + " DESC");
		int columnIndex = cursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
		Log.i("CURSUR_COUNT", cursor.getCount() + " ");

		// Group the audio files by their parent folder
		while (cursor.moveToNext()) {
			String audioPath = cursor.getString(columnIndex);
			Long id = cursor.getLong(cursor
					.getColumnIndex(MediaStore.Audio.Media._ID));
			String audioName = new File(audioPath).getName();
			// The folder name becomes the row title and the folder's absolute path becomes the
			// subtitle, which also serves as the grouping key.
			String parentName = new File(audioPath).getParentFile().getName();
			String parentPath = new File(audioPath).getParentFile()
					.getAbsolutePath();

			try {
				// A path without "." makes lastIndexOf return -1, so substring throws and the
				// catch below skips that file; for example "/sdcard/Music/track" is left out of
				// every section.
				String extension = audioPath.substring(audioPath
						.lastIndexOf("."));
				// Linear search comparing each subtitle with the path up to its last "/"; for
				// "/sdcard/Music/a.mp3" the key is "/sdcard/Music", which equals parentPath for an
				// absolute path.
				for (int i = 0; i < sections.size(); i++) {
					if (sections.get(i).subtitle.equals(audioPath.substring(0,
							audioPath.lastIndexOf("/")))) {
						folderFound = true;
						counter = i;
						break;
					} else {
						folderFound = false;
					}
				}
				// Copies the existing items into a new list, appends the file and swaps the list
				// in, so the section's items reference is replaced on each addition.
				if (folderFound) {
					ArrayList<ImageModel> ialreadym = new ArrayList<ImageModel>();
					ialreadym.addAll(sections.get(counter).items);
					ialreadym
							.add(new ImageModel(id, audioName, audioPath, selected));
					sections.get(counter).items = ialreadym;
				} else {
					ArrayList<ImageModel> galleryList = new ArrayList<ImageModel>();
					galleryList.add(new ImageModel(id, audioName, audioPath,
							selected));
					Section s = new Section();
					s.title = parentName;
					s.items = galleryList;
					s.subtitle = parentPath;
					sections.add(s);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();

		folderList.setHasFixedSize(true);
		folderList.setLayoutManager(new LinearLayoutManager(this, 1, false)); // 1 for
																		// Vertical
		folderAdapter = new AudioFolderAdapter();
		folderList.setAdapter(folderAdapter);
		audioList.setHasFixedSize(true);
		audioList.setLayoutManager(new LinearLayoutManager(this, 1, false));
		audioList.addItemDecoration(new LastItemSpacingDecoration(6));
		// The adapter starts on the empty currentAudios list.
		audioFileAdapter = new AudioFileAdapter(currentAudios);
		audioList.setAdapter(audioFileAdapter);
		AdView adView = findViewById(R.id.photo);
		AdManager.loadBanner(adView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.image_picker_menu, menu);
		// The done item is always hidden here; only the info item depends on showInfoItem.
		MenuItem doneItem = menu.findItem(R.id.item_hide_image_done);

		doneItem.setVisible(false);
		boolean showinfo = showInfoItem;
		MenuItem infoItem = menu.findItem(R.id.item_hide_image_info);
		if (showinfo) {
			infoItem.setVisible(true);
		} else {
			infoItem.setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 16908332:
			this.onBackPressed();
		case R.id.item_hide_image_done:
		default:
			break;
		case R.id.item_hide_image_info:
			// The dialog is shown before its views are filled, and DialogDismissCallback is
			// attached as its listener afterwards.
			InfoDialog dialog = new InfoDialog(this);

			dialog.show();
			dialog.titleView.setText("Image Preview");
			dialog.messageView
					.setText("Long Press on image for preview, you can zoom in and zoom out image");
			dialog.messageView.setVisibility(View.VISIBLE);
			dialog.okButton.setText("Got It");
			dialog.hideCancelButton();
			dialog.listener = new DialogDismissCallback(this, dialog);
		}

		// Every item, handled here or not, also goes to the superclass and its result is returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Checks run in order: an open preview closes first, then a selection is cleared, then the
		// file view returns to the folder list, and only then does the activity finish.
		if (this.previewContainer.getVisibility() == View.VISIBLE) {
			this.previewContainer.setVisibility(View.GONE);
			this.previewContainer.removeAllViews();

		} else if (this.selectedCount != 0) {
			// Clears the flags on the current folder's section items rather than on currentAudios.
			Iterator<ImageModel> iterator = sections.get(currentFolder).items
					.iterator();

			while (iterator.hasNext()) {
				ImageModel image = iterator.next();
				image.selected = false;
			}
			this.selectedCount = 0;
			this.updateSelection(0);
			this.audioFileAdapter.notifyDataSetChanged();

		} else if (this.selectedCount == 0
				&& this.imageCoverLayout.getVisibility() == View.VISIBLE) {
			// Leaves the file view: hides the cover layout, shows the folder list again and hides
			// the info menu item.
			this.updateSelection(0);
			this.imageCoverLayout.setVisibility(View.GONE);
			this.setStyledTitle("Audios");
			this.folderList.setVisibility(View.VISIBLE);
			this.showInfoItem = false;
			this.invalidateOptionsMenu();

		} else {
			this.finish();
			return;
		}
		// Reached by every branch except finish, so the button always returns to the "Select All"
		// state.
		this.showSelectAll();

	}

	/**
	 * Title becomes "count/total", for example 3 of 10 gives "3/10"; a count equal to the list
	 * size switches the button to "Unselect All", and this also happens when both are 0.
	 */
	public final void updateSelection(int count) {
		this.invalidateOptionsMenu();
		String title;
		if (count > 0) {
			title = count + "/" + this.currentAudios.size();
		} else {
			title = this.defaultTitle;
		}
		this.setStyledTitle(title);
		if (count == this.currentAudios.size()) {
			this.showUnselectAll();
		} else {
			this.showSelectAll();
		}
	}

	public final void showSelectAll() {
		Glide.with(this).load(R.drawable.ic_select_all)
				.into(this.selectAllIcon);
		this.selectAllText.setText("Select All");
	}

	public final void showUnselectAll() {
		Glide.with(this).load(R.drawable.ic_deselect_all)
				.into(this.selectAllIcon);
		this.selectAllText.setText("Unselect All");
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		final InfoDialog dialog;
		// Handles two buttons: llSelectForHide toggles all files, llHideSelectedPhoto asks to hide
		// the selection; any other view returns at once.
		if (id != R.id.llHideSelectedPhoto) {
			if (id != R.id.llSelectForHide) {
				return;
			}
			if (this.currentAudios.size() > 0) {
				Iterator<ImageModel> iterator;
				// With all files selected this clears every flag; otherwise it selects all, so 4
				// of 10 selected becomes 10 of 10 with the title "10/10".
				if (this.selectedCount >= this.currentAudios.size()) {
					iterator = this.currentAudios.iterator();

					while (iterator.hasNext()) {
						iterator.next().selected = false;
					}
					this.selectedCount = 0;
					this.setStyledTitle(this.defaultTitle);
					Glide.with(this).load(R.drawable.ic_select_all)
							.into(this.selectAllIcon);
					this.selectAllText.setText("Select All");
				} else {
					iterator = this.currentAudios.iterator();

					while (iterator.hasNext()) {
						iterator.next().selected = true;
					}
					this.selectedCount = this.currentAudios.size();
					Glide.with(this).load(R.drawable.ic_deselect_all)
							.into(this.selectAllIcon);
					this.selectAllText.setText("Unselect All");
					this.setStyledTitle(this.selectedCount + "/"
							+ this.currentAudios.size());
				}

				this.audioFileAdapter.notifyDataSetChanged();
			} else {
				this.showToast("There is no audios");
			}
		} else if (this.selectedCount > 0) {
			this.selectedAudios = new ArrayList();

			try {
				this.selectedAudios.clear();
			} catch (Throwable ignored) {
			}

			// Selected files are gathered from the current folder's section items, not from
			// currentAudios.
			Iterator<ImageModel> iterator = sections.get(currentFolder).items
					.iterator();

			while (iterator.hasNext()) {
				ImageModel audio = iterator.next();
				if (audio.selected) {
					this.selectedAudios.add(audio);
				}
			}
			dialog = new InfoDialog(this);
			dialog.show();
			dialog.titleView.setText("Hide Audio");
			dialog.messageView.setText("Do you want to hide selected audios ?");
			dialog.messageView.setVisibility(View.VISIBLE);
			dialog.okButton.setText("Hide");
			dialog.listener = new InfoDialog.InfoActionListener() {

				@Override
				public void onCancel() {
					dialog.dismiss();
				}

				@Override
				public void onOk() {
					// The count is reset before the task starts; the task receives selectedAudios
					// as its own list.
					selectedCount = 0;
					// The String parameters are never read by doInBackground, so an empty array is
					// passed.
					new HideAudioTask(selectedAudios).execute(new String[0]);
					dialog.dismiss();
				}
			};

		} else {

			this.showToast("No audio selected");
		}
	}

	/**
	 * Runs the copy on a background thread while the progress dialog, a field of the activity, is
	 * updated on the UI thread.
	 */
	public class HideAudioTask extends AsyncTask<String, String, String> {
		public int pendingCount;
		public ArrayList<ImageModel> audios;

		public HideAudioTask(ArrayList<ImageModel> audios) {
			this.audios = audios;
			// Fixed when the task is built; doInBackground loops exactly this many times over
			// audios.
			this.pendingCount = audios.size();
		}

		@Override
		public void onProgressUpdate(String[] values) {

			super.onProgressUpdate(values);
			// Values arrive as strings from publishProgress and are parsed back to the dialog's
			// integer progress.
			progressDialog.setProgress(Integer
					.parseInt(values[0]));

		}

		// Copies each selected audio into the audio folder as a ".aes" file and
		// removes the original from the media store
		@Override
		public String doInBackground(String[] params) {
			String audioPath = null;

			// For "/sdcard/Music/song.mp3" this gives name "song.mp3", filePath "/sdcard/Music/"
			// and the target "<audio dir>/song.mp3.aes".
			for (int i = 0; i < this.pendingCount; i++) {
				audioPath = this.audios.get(i).path;
				String audiosDirPath = FileStorage.getAudioDir()
						.getAbsolutePath();
				String PATH = "/";
				String name = audioPath.substring(audioPath.lastIndexOf("/") + 1);
				String filePath = audioPath.substring(0,
						audioPath.lastIndexOf("/") + 1);
				String cipherName = audiosDirPath + PATH + name + ".aes";
				InputStream inputStream = null;
				OutputStream outputStream = null;
				try {
					File dir = new File(audiosDirPath);

					// Creates the audio directory and any missing parents before the first file is
					// written into it.
					if (!dir.exists()) {

						dir.mkdirs();
					}

					// The source length is the divisor of the percentage; after 512 KB of a 2048
					// KB file progress is 25.
					long pendingBytes = new File(
							this.audios.get(i).path).length();
					inputStream = new FileInputStream(filePath
							+ name);
					outputStream = new FileOutputStream(cipherName);
					byte[] buffer = new byte[1024];

					int eachByteLength;
					long totalReadBytes = 0L;
					while ((eachByteLength = inputStream.read(buffer)) != -1) {

						long readBytes = totalReadBytes + (long) eachByteLength;

						long progress;
						try {
							progress = readBytes * 100L / pendingBytes;
						} catch (Exception e) {
							e.printStackTrace();
							continue;
						}

						try {

							// A single file reports a percentage against a max of 100; several
							// files report the index of the file being copied against a max of
							// pendingCount, so three files show 0, 1 and 2.
							if (this.audios.size() == 1) {

								publishProgress((int) progress + "");

							} else {

								publishProgress(String.valueOf(i));
							}
						} catch (Exception e) {
						}
						// a failed write ends this file before its original leaves the media store
						outputStream.write(buffer, 0, eachByteLength);
						totalReadBytes = readBytes;
					}
					outputStream.flush();
					outputStream.close();
					inputStream.close();
					// Asks the media scanner to index the new file; AudioScanListener is notified
					// when the scan completes.
					MediaScannerConnection.scanFile(AudioGalleryActivity.this,
							new String[] { cipherName }, null,
							new AudioScanListener(this));

					// The media store entry is removed only after the copy loop has finished and
					// both streams are closed; any exception earlier skips this step for that file
					// and the loop moves on.
					File file = new File(filePath + name);
					try {
						deleteFromMediaStore(file);

					} catch (Exception e) {
						e.printStackTrace();
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {

					e.printStackTrace();
				} finally {
					// Closes whatever streams are still open when an exception left the try block
					// early.
					try {
						if (inputStream != null)
							inputStream.close();
						if (outputStream != null)
							outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}

		@Override
		public void onPostExecute(String result) {
			super.onPostExecute(result);

			// After all files, dismisses the dialog, empties the shared selection list and closes
			// the activity.
			progressDialog.dismiss();
			audios.clear();
			audios.clear();
			Iterator<ImageModel> iterator = audios.iterator();
			while (iterator.hasNext()) {
				ImageModel image = (ImageModel) iterator.next();
				image.selected = false;
			}
			finish();
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			progressDialog = new ProgressDialog(AudioGalleryActivity.this);
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(1);
			progressDialog.setCancelable(false);
			progressDialog.setTitle("Hide Video");
			progressDialog.setMessage("Hiding Video. Please wait...");

			// Matches the two progress schemes used in doInBackground: percent for one file, file
			// index for several.
			if (this.audios.size() == 1) {

				progressDialog.setMax(100);

			} else {

				progressDialog.setMax(this.pendingCount);
			}

			progressDialog.show();
		}
	}

	public class AudioFolderAdapter extends
			RecyclerView.Adapter<RecyclerView.ViewHolder> {
		/**
		 * Reference to the enclosing activity, kept for listeners that receive this adapter.
		 */
		public AudioGalleryActivity activity = AudioGalleryActivity.this;
		AudioFolderAdapter() {
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                int i) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.audio_folder_raw, null);
			return new AudioFolderHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                int i) {
			AudioFolderHolder holder = (AudioFolderHolder) viewHolder;
			String folderPath = sections.get(i).subtitle;
			// The count view is always hidden; each row shows only the folder name.
			holder.countText.setVisibility(View.GONE);
			holder.nameText.setText(sections.get(i).title);
			// The listener is given this adapter and the row position, which indexes sections.
			holder.itemView
					.setOnClickListener(new AudioFolderClickListener(this, i));
		}

		@Override
		public int getItemCount() {
			return sections.size();
		}

		public class AudioFolderHolder extends RecyclerView.ViewHolder {
			public TextView nameText;
			public TextView countText;

			public AudioFolderHolder(View v) {
				super(v);
				nameText = v.findViewById(R.id.tvAudioFolderName);
				countText = v.findViewById(R.id.tvAudioCount);

			}

		}

	}

	/**
	 * Deletes Files table rows whose DATA column equals the canonical path; when that removes
	 * nothing and the absolute path differs, for example through a symbolic link, the delete is
	 * retried with the absolute path.
	 */
	public void deleteFromMediaStore(File file) {
		String canonicalPath;
		try {
			canonicalPath = file.getCanonicalPath();
		} catch (Exception e) {
			// Falls back to the absolute path when the canonical path cannot be resolved, so the
			// first delete still has a path to match.
			canonicalPath = file.getAbsolutePath();
		}
		final Uri uri = MediaStore.Files.getContentUri("external");
		final int result = getContentResolver().delete(uri,
				MediaStore.Files.FileColumns.DATA + "=?",
				new String[] { canonicalPath });
		if (result == 0) {
			final String absolutePath = file.getAbsolutePath();
			if (!absolutePath.equals(canonicalPath)) {
				getContentResolver().delete(uri,
						MediaStore.Files.FileColumns.DATA + "=?",
						new String[] { absolutePath });
			}
		}
	}

	public class AudioFileAdapter extends
			RecyclerView.Adapter<RecyclerView.ViewHolder> {
		/**
		 * Holds the list passed in, which onCreate sets to currentAudios.
		 */
		public ArrayList<ImageModel> audioItems;
		public AudioGalleryActivity activity = AudioGalleryActivity.this;

		public AudioFileAdapter(ArrayList<ImageModel> items) {
			this.audioItems = items;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(
				ViewGroup viewGroup, int i) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.audio_raw, null);
			return new AudioFileHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                int position) {

			AudioFileHolder holder = (AudioFileHolder) viewHolder;
			String audioPath = this.audioItems.get(position).path;
			// The row shows the file name, the text after the last "/" in the path.
			String audioName = audioPath
					.substring(audioPath.lastIndexOf("/") + 1);
			holder.nameText.setText(audioName);
			// The second text view shows the file's size as formatted by FolderChooser.
			holder.countText.setText(FolderChooser
					.formatFileSize(audioPath));
			// Both branches set a background because holders are recycled; without the else a
			// reused row would keep the overlay color of a previously selected file.
			final boolean isSelected = this.audioItems.get(position).selected;
			if (isSelected) {

				holder.rowLayout.setBackgroundColor(ContextCompat.getColor(
						AudioGalleryActivity.this, R.color.rOverlay));
			} else {

				holder.rowLayout
						.setBackground(ContextCompat.getDrawable(
								AudioGalleryActivity.this, R.drawable.ripple));
			}
			// Tap and long-press listeners get this adapter and the bound position, which indexes
			// audioItems.
			holder.itemView
					.setOnClickListener(new AudioSelectListener(this, position));
			holder.itemView.setOnLongClickListener(new AudioLongClickListener(
					this, position));
		}

		@Override
		public int getItemCount() {
			return this.audioItems.size();
		}

		public class AudioFileHolder extends RecyclerView.ViewHolder {
			public TextView nameText;
			public TextView countText;
			public RelativeLayout rowLayout;

			public AudioFileHolder(View itemView) {
				super(itemView);
				nameText = (TextView) itemView
						.findViewById(R.id.tvAudioFolderName);
				countText = itemView.findViewById(R.id.tvAudioCount);
				ImageView audioIcon = (ImageView) itemView
						.findViewById(R.id.ivAudio);
				rowLayout = (RelativeLayout) itemView
						.findViewById(R.id.rlrawmain);
			}
		}

	}

	/**
	 * Preview dialog created in onCreate with this activity.
	 */
	public MusicPreviewDialog messenger;

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
