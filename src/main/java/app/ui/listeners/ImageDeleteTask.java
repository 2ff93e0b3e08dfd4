/*
 * Deletes the image shown in ImagePreviewActivity and then updates the preview. doInBackground
 * deletes the file at currentPosition off the main thread. onPostExecute starts a media scan of
 * that path and removes the entry from images. It then either steps back to the previous image or,
 * when none remain, opens HidePhotoVideoActivity with Type "Image" and finishes.
 */
package app.ui.listeners;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import com.normerio.compassflashlightvault.activities.HidePhotoVideoActivity;
import com.normerio.compassflashlightvault.activities.ImagePreviewActivity;

public class ImageDeleteTask extends AsyncTask<Void, Void, Void>  {

    public final ImagePreviewActivity activity;

    public ImageDeleteTask(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Void doInBackground(Void... voids) {

        // onPostExecute removes the entry whether or not delete succeeds.
        activity.images.get(activity.currentPosition).file.delete();
        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The scan must start before the remove, because the path is read from the entry still at
        // currentPosition.
        MediaScannerConnection.scanFile(activity, new String[]{activity.images.get(activity.currentPosition).file.getAbsolutePath()}, null, new ImageScanCompletedListener(this));
        activity.images.remove(activity.currentPosition);
        if (activity.images.size() > 0) {
            // Deleting index 3 of 6 leaves 5 images and shows index 2 titled "3/5"; deleting index
            // 0 clamps the position back to 0.
            activity.currentPosition--;
            if (activity.currentPosition < 0) {
                activity.currentPosition = 0;
            }
            activity.setStyledTitle((activity.currentPosition + 1) + "/" + activity.images.size());
            activity.pagerAdapter.notifyDataSetChanged();
            activity.viewPager.setCurrentItem(activity.currentPosition);
        } else {
            Intent mainIntent = new Intent(activity.getApplicationContext(), HidePhotoVideoActivity.class);
            mainIntent.putExtra("Type", "Image");
            activity.startActivity(mainIntent);
            activity.finish();
        }


    }
}
