/*
 * Confirm-delete dialog handler. OK deletes the file of every checked media item, reloads the
 * list, clears the selection and dismisses; Cancel only dismisses.
 */
package app.ui.listeners;

import app.core.InfoDialog;
import com.normerio.compassflashlightvault.activities.HidePhotoVideoActivity;

public class HideDeleteDialogListener implements InfoDialog.InfoActionListener {

    public final HidePhotoVideoActivity activity;
    public final InfoDialog dialog;

    public HideDeleteDialogListener(HidePhotoVideoActivity activity, InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onOk() {
        int i = activity.mediaItems.size();
        // The loop counts down from the last index, and delete results are ignored, so a file that
        // fails to delete is not reported.
        while (--i >= 0) {
            if (activity.mediaItems.get(i).checked) {
                activity.mediaItems.get(i).file.delete();
            }
        }
        activity.loadFiles();
        activity.resetSelection();
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
