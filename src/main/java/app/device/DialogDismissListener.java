package app.device;

import app.core.InfoDialog;

public final class DialogDismissListener implements InfoDialog.InfoActionListener {

  public final InfoDialog dialog;

  /**
   * Create a new {@link app.device.DialogDismissListener}.
   *
   * @param dialog dialog that will be dismissed
   */
  public DialogDismissListener(InfoDialog dialog) {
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
