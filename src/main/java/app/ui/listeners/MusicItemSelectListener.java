package app.ui.listeners;

import android.view.View;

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
        if (adapter.items.get(position).selected) {
            select = false;
            adapter.activity.selectedCount--;
            if (adapter.activity.selectedCount < 0) {
                adapter.activity.selectedCount = 0;
            }
        } else {
            select = true;
            adapter.activity.selectedCount++;
            if (adapter.activity.selectedCount > adapter.items.size()) {
                adapter.activity.selectedCount = adapter.items.size();
            }
        }
        adapter.items.get(position).selected = select;
        adapter.activity.updateActionBar();
        adapter.a.b();
        adapter.activity.updateTitle(adapter.activity.selectedCount > 0 ? adapter.activity.selectedCount + "/" + adapter.items.size() : new File(adapter.activity.currentPath).getName());
        if (adapter.activity.selectedCount == adapter.items.size()) {
            MusicPickerrActivy activity_ = adapter.activity;
            Objects.requireNonNull(activity_);
            c.c.a.e_2.f(activity_).c(R.drawable.ic_select_all).j(activity_.selectAllIcon);
            activity_.selectAllText.setText("Unselect");
        } else {
            adapter.activity.updateSelectAll();
        }
    }
}
