/*
 * InfoDialog action listener for AudioGalleryActivity that dismisses the dialog on both OK and
 * cancel; only the dialog is kept, not the activity.
 */
package app.ui.listeners;

import app.core.InfoDialog;

import com.normerio.compassflashlightvault.activities.AudioGalleryActivity;

public class DialogDismissCallback implements InfoDialog.InfoActionListener {
    public final InfoDialog dialog;

    public DialogDismissCallback(AudioGalleryActivity activity,InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onOk() {
            dialog.dismiss();
    }
}
