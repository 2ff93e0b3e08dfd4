/*
 * Validates the set-fake-passcode dialog and, on success, stores the decoy passcode in the
 * activity's preferences. onOk checks the three fields in order (current, fake, confirm), then
 * requires fake to match confirm, current to match the stored Passcode, and fake to differ from
 * it. Each failing branch picks one field and a message, and the shared tail focuses that field
 * and shows the message as its error. Only the success path stores the value and dismisses the
 * dialog.
 */
package app.ui.listeners;

import android.widget.EditText;

import app.core.InfoDialog;
import app.util.CryptoHelper;
import com.normerio.compassflashlightvault.activities.VaultSettingActivity;

public class FakePasscodeDialogListener implements InfoDialog.InfoActionListener {

    public final VaultSettingActivity activity;
    public final EditText currentPasscodeField, fakePasscodeField, confirmFakePasscodeField;
    public final InfoDialog dialog;

    public FakePasscodeDialogListener(VaultSettingActivity activity, EditText currentPasscodeField, EditText fakePasscodeField, EditText confirmFakePasscodeField, InfoDialog dialog) {
        this.activity = activity;
        this.currentPasscodeField = currentPasscodeField;
        this.fakePasscodeField = fakePasscodeField;
        this.confirmFakePasscodeField = confirmFakePasscodeField;
        this.dialog = dialog;
    }

    @Override
    public void onOk() {
        EditText viewToFocus = null;
        String message = null;

        // Checks stop at the first empty field found, so with all three blank only the current
        // field gets an error.
        if (CryptoHelper.textLength(currentPasscodeField) <= 0) {
            message = "Enter current passcode";
            viewToFocus = currentPasscodeField;
        } else  if (CryptoHelper.textLength(fakePasscodeField) <= 0) {
            message = "Enter fake passcode";
            viewToFocus = fakePasscodeField;
        } else if (CryptoHelper.textLength(confirmFakePasscodeField) <= 0) {
            message = "Enter confirm fake passcode";
            viewToFocus = confirmFakePasscodeField;
        } else if (CryptoHelper.text(fakePasscodeField).equals(confirmFakePasscodeField.getText().toString().trim())) {
            // If no Passcode is stored, getString returns null and equals is false, so the flow
            // falls to the wrong passcode branch.
            if (CryptoHelper.text(currentPasscodeField).equals(activity.prefsManager.prefs.getString("Passcode", null))) {
                if (!CryptoHelper.text(fakePasscodeField).equals(activity.prefsManager.prefs.getString("Passcode", null)))
                {
                    // apply saves without blocking, and the settings label switches to the change
                    // wording.
                    activity.prefsManager.prefs.edit().putString("FakePasscode", CryptoHelper.text(fakePasscodeField)).apply();
                    activity.fakePasscodeLabel.setText("Change Fake Passcode");
                    dialog.dismiss();
                    return;
                } else {
                    fakePasscodeField.setText("");
                    confirmFakePasscodeField.setText("");
                    viewToFocus = fakePasscodeField;
                    message = "enter fake passcode different than passcode";
                }
            } else {
                fakePasscodeField.setText("");
                confirmFakePasscodeField.setText("");
                currentPasscodeField.setText("");
                viewToFocus = currentPasscodeField;
                message = "wrong passcode";
            }
        } else {
            message = "Fake passcode does not match with Confirm passcode";
            viewToFocus = confirmFakePasscodeField;
        }
        viewToFocus.requestFocus();
        viewToFocus.setFocusable(true);
        viewToFocus.setError(message);
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
