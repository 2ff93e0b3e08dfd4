package app.ui.listeners;

import android.view.View;

import app.device.TorchStartTask;
import com.normerio.compassflashlightvault.activities.MusicPickerrActivy;

import java.io.File;

public class MusicFolderClickListener implements View.OnClickListener {
    public final MusicPickerrActivy.FolderAdapter adapter;
    public final int position;

    public MusicFolderClickListener(MusicPickerrActivy.FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        MusicPickerrActivy activity_ = adapter.activity;
        String path = adapter.folderItems.get(position).path;
        activity_.selectedCount = 0;
        activity_.currentPath = new File(path).getParentFile().getAbsolutePath();
        new TorchStartTask(activity_, new FolderLoadCallback(activity_, path)).execute(new Void[0]);
    }
}
