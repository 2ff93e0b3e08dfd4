package app.device;

import app.core.InfoDialog;

public final class DialogButtonHandler implements InfoDialog.InfoActionListener
{
    public final InfoDialog dialog;
    public final InfoDialog.InfoMessageListener callback;

    /**
     * constructor
     *
     * @param dialog  dialog instance for select button event handler to dismiss
     *                when done
     * @param callback receives the selected path
     */
    public DialogButtonHandler (InfoDialog dialog, InfoDialog.InfoMessageListener callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onOk() {
        dialog.dismiss();
        callback.onMessage(FolderChooser.selectedPath);
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        callback.onDismiss();
    }

}
