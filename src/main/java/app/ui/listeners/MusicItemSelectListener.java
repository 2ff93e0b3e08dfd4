/*
 * Click handler that toggles one audio row's selected flag and keeps the activity's selectedCount
 * in step. It then refreshes the options menu, the list and the title. The title shows
 * "count/total" while anything is selected and falls back to the current folder name otherwise.
 * When every item is selected, the select-all icon and the "Unselect" label are shown; otherwise
 * the activity's resetSelectState handles that control.
 */
package app.ui.listeners;

import android.view.View;

import com.bumptech.glide.Glide;
import com.normerio.compassflashlightvault.R;
import com.normerio.compassflashlightvault.activities.MusicPickerrActivy;

import java.io.File;
import java.util.Objects;

public class MusicItemSelectListener implements View.OnClickListener {
    public final MusicPickerrActivy.AudioAdapter adapter;
    public final int position;

    public MusicItemSelectListener(MusicPickerrActivy.AudioAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        boolean select;
        if (adapter.audioItems.get(position).selected) {
            select = false;
            adapter.activity.selectedCount--;
            // Clamped at 0, so a count that has drifted out of step cannot go negative.
            if (adapter.activity.selectedCount < 0) {
                adapter.activity.selectedCount = 0;
            }
        } else {
            select = true;
            adapter.activity.selectedCount++;
            // Clamped at the list size; for example, with 5 items the count never goes above 5.
            if (adapter.activity.selectedCount > adapter.audioItems.size()) {
                adapter.activity.selectedCount = adapter.audioItems.size();
            }
        }
        adapter.audioItems.get(position).selected = select;
        adapter.activity.invalidateOptionsMenu();
        adapter.notifyDataSetChanged();
        // With 2 of 5 selected the title is "2/5"; with none selected and currentPath
        // "/storage/Music" the title is "Music".
        adapter.activity.setStyledTitle(adapter.activity.selectedCount > 0 ? adapter.activity.selectedCount + "/" + adapter.audioItems.size() : new File(adapter.activity.currentPath).getName());
        if (adapter.activity.selectedCount == adapter.audioItems.size()) {
            MusicPickerrActivy activity = adapter.activity;
            // Throws before Glide is called if the activity reference is null.
            Objects.requireNonNull(activity);
            Glide.with(activity).load(R.drawable.ic_select_all).into(activity.selectAllIcon);
            activity.selectText.setText("Unselect");
        } else {
            adapter.activity.resetSelectState();
        }
    }
}
