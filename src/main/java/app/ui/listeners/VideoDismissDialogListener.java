/*
 * InfoDialog action listener for the video gallery whose OK and Cancel both only dismiss the held
 * dialog; the activity argument is not stored.
 */
package app.ui.listeners;

import app.core.InfoDialog;
import com.normerio.compassflashlightvault.activities.VidGalleryActivity;

public class VideoDismissDialogListener implements InfoDialog.InfoActionListener {


    public final InfoDialog dialog;

    public VideoDismissDialogListener(VidGalleryActivity activity, InfoDialog dialog) {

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
