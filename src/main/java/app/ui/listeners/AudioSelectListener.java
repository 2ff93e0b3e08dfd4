/*
 * Toggles the selected flag of one row in AudioGalleryActivity's file list and keeps
 * selectedCount, the title and the select-all control in step with it. The count is adjusted
 * before the flag flips and is kept within 0 and the list size.
 */
package app.ui.listeners;

import android.view.View;

import com.normerio.compassflashlightvault.activities.AudioGalleryActivity;

import java.io.File;

public class AudioSelectListener implements View.OnClickListener{

    public final int position;
    public final AudioGalleryActivity.AudioFileAdapter owner;

    public AudioSelectListener(AudioGalleryActivity.AudioFileAdapter audioFileAdapter, int position) {
        this.owner= audioFileAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        boolean selected = owner.audioItems.get(position).selected;
        if (selected) {
            // Clamping keeps the count between 0 and the list size even if it has drifted from the
            // flags.
            if (--owner.activity.selectedCount < 0) {
                owner.activity.selectedCount = 0;
            }
        } else {
            if (++owner.activity.selectedCount > owner.audioItems.size()) {
                owner.activity.selectedCount = owner.audioItems.size();
            }
        }
        owner.audioItems.get(position).selected = !selected;
        owner.activity.invalidateOptionsMenu();
        owner.notifyDataSetChanged();
        // With 2 of 5 selected the title reads "2/5"; at 0 it falls back to the last path part of
        // defaultTitle.
        owner.activity.setStyledTitle(owner.activity.selectedCount > 0 ? owner.activity.selectedCount + "/" + owner.audioItems.size() : new File(owner.activity.defaultTitle).getName());
        // When every row is selected the control offers unselect-all, otherwise select-all.
        if (owner.activity.selectedCount == owner.audioItems.size()) {
            owner.activity.showUnselectAll();
        } else {
            owner.activity.showSelectAll();
        }
    }
}
