/*
 * Long-press handler on an audio row that shows the activity's helper and asks it to play the file
 * at that row's path, without touching the selection.
 */
package app.ui.listeners;

import android.view.View;

import com.normerio.compassflashlightvault.activities.MusicPickerrActivy;

public class MusicItemLongClickListener implements View.OnLongClickListener {
    public final MusicPickerrActivy.AudioAdapter adapter;
    public final int position;

    public MusicItemLongClickListener(MusicPickerrActivy.AudioAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        MusicPickerrActivy activity = adapter.activity;
        String path = adapter.audioItems.get(position).path;
        activity.helper.show();
        activity.helper.play(path);
        // Returning true consumes the long press, so no click is also delivered to the same view.
        return true;
    }
}
