/*
 * Confirmation dialog handler for hiding audio. OK dismisses the dialog and passes the activity's
 * selected audio list and the storage audio directory path to FolderChooser.startHide, along with
 * a callback that opens HiddenAudioActivity. Cancel only dismisses.
 */
package app.ui.listeners;

import android.content.Intent;

import app.core.FileStorage;
import app.core.InfoDialog;
import app.device.FolderChooser;
import com.normerio.compassflashlightvault.activities.HiddenAudioActivity;
import com.normerio.compassflashlightvault.activities.MusicPickerrActivy;

public class HiddenAudioDialogListener implements InfoDialog.InfoActionListener {
    public final MusicPickerrActivy activity;
    public final InfoDialog dialog;

    public HiddenAudioDialogListener(MusicPickerrActivy activity, InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onOk() {
        dialog.dismiss();
        String audioDir = FileStorage.getAudioDir().getAbsolutePath();
        // The lambda is given to startHide as its completion action; when it runs is decided by
        // FolderChooser.
        FolderChooser.startHide(activity.selectedAudios, audioDir, activity, () -> {
            activity.startActivity(new Intent(activity.getApplicationContext(), HiddenAudioActivity.class));
        });
    }
}
