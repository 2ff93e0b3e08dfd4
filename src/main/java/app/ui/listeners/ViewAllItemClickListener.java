/*
 * Click handler for an entry on the view-all screen: it opens StatusPreviewActivity with that
 * entry's position and the IS_FROM flag, then finishes ViewAllActivity.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.normerio.compassflashlightvault.activities.StatusPreviewActivity;
import com.normerio.compassflashlightvault.activities.ViewAllActivity;

public final class ViewAllItemClickListener implements View.OnClickListener {
    public final ViewAllActivity.ViewAllAdapter adapter;
    public final int position;


    @Override
    public final void onClick(View view) {
        // If a StatusPreviewActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP brings it
        // forward and clears the activities above it. The position is fixed when the listener is
        // built, so each entry needs its own listener instance.
        adapter.activity.startActivity(new Intent(adapter.activity, StatusPreviewActivity.class).putExtra("POSITION", this.position)
                .putExtra("IS_FROM", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        adapter.activity.finish();
    }

    public ViewAllItemClickListener(ViewAllActivity.ViewAllAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
