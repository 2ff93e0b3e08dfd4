/*
 * Long-press handler for a row in AudioGalleryActivity's file list that looks up the row's path in
 * audioItems, then has the activity's messenger show itself and play that file.
 */
package app.ui.listeners;

import android.view.View;

import com.normerio.compassflashlightvault.activities.AudioGalleryActivity;

public class AudioLongClickListener implements View.OnLongClickListener {

    public final int position;
    public final AudioGalleryActivity.AudioFileAdapter owner;

    public AudioLongClickListener(AudioGalleryActivity.AudioFileAdapter audioFileAdapter, int position) {
        this.owner = audioFileAdapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        AudioGalleryActivity activity = owner.activity;
        String audioPath = owner.audioItems.get(position).path;

        activity.messenger.show();
        activity.messenger.play(audioPath);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

}
