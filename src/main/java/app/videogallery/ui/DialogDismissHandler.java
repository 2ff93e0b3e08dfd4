/*
 * Closes the given InfoDialog on either its OK or its cancel action, so both buttons simply
 * dismiss it.
 */
package app.videogallery.ui;

import app.core.InfoDialog;

import com.normerio.compassflashlightvault.vidgallary.VideoListActivity;

public class DialogDismissHandler implements InfoDialog.InfoActionListener {
    public final InfoDialog dialog;

    public DialogDismissHandler(VideoListActivity activity, InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onOk() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
