/*
 * InfoDialog action listener whose OK and Cancel both just dismiss the held dialog; the activity
 * passed to the constructor is not kept.
 */
package app.ui.listeners;

import app.core.InfoDialog;
import com.normerio.compassflashlightvault.activities.GalleryActivity;

public class DismissDialogListener implements InfoDialog.InfoActionListener {


    public final InfoDialog dialog;

    public DismissDialogListener(GalleryActivity activity, InfoDialog dialog) {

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
