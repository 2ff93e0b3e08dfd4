/*
 * Click handler for one entry in the creation list: it opens StatusPreviewActivity at that entry's
 * position and finishes the list screen.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.normerio.compassflashlightvault.activities.MyCreation.CreationAdapter;
import com.normerio.compassflashlightvault.activities.StatusPreviewActivity;

public final class CreationItemClickListener implements View.OnClickListener {
    public final CreationAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        // The extras IS_DWONLOAD and IS_FROM_CREATION are true and POSITION is the index fixed
        // when the listener was built; extra keys are matched as exact strings, so they must be
        // kept exactly as written.
        adapter.creation.startActivity((new Intent(adapter.creation, StatusPreviewActivity.class)).putExtra("IS_DWONLOAD", true).putExtra("POSITION", this.position).putExtra("IS_FROM_CREATION", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        adapter.creation.finish();
    }

    public CreationItemClickListener(CreationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
