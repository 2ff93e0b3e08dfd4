/*
 * Validates the change-passcode dialog and, when all checks pass, stores the new real passcode in
 * SharedPreferences under "Passcode". onOk goes through an else-if chain: the old, new and confirm
 * fields must not be empty, the new value must match the confirmation, the old entry must match
 * the stored "Passcode", and the new value must differ from the stored "FakePasscode". The first
 * failure focuses a field and sets an error on it. onCancel only dismisses the dialog.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.widget.EditText;

import app.core.InfoDialog;
import app.device.PrefsManager;
import app.util.CryptoHelper;
import com.normerio.compassflashlightvault.activities.VaultSettingActivity;

public class ChangePasscodeDialogListener implements InfoDialog.InfoActionListener {
    public final EditText oldPasscodeInput;
    public final EditText passcodeInput;
    public final EditText confirmPasscodeInput;
    public final VaultSettingActivity activity;
    public final InfoDialog dialog;

    public ChangePasscodeDialogListener(VaultSettingActivity activity, EditText oldInput, EditText newInput, EditText confirmInput, InfoDialog dialog) {
        this.activity = activity;
        this.oldPasscodeInput = oldInput;
        this.passcodeInput = newInput;
        this.confirmPasscodeInput = confirmInput;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onOk() {
        boolean proceed = true;
        // Empty fields are caught before any comparison, so the equality checks below only see
        // non-empty input.
        if (CryptoHelper.textLength(oldPasscodeInput) <= 0) {
            oldPasscodeInput.requestFocus();
            oldPasscodeInput.setFocusable(true);
            oldPasscodeInput.setError("Enter Old Passcode");
            proceed = false;
        } else if (CryptoHelper.textLength(passcodeInput) <= 0) {
            passcodeInput.requestFocus();
            passcodeInput.setFocusable(true);
            passcodeInput.setError("Enter Passcode");
            proceed = false;
        } else if (CryptoHelper.textLength(confirmPasscodeInput) <= 0) {
            confirmPasscodeInput.requestFocus();
            confirmPasscodeInput.setFocusable(true);
            confirmPasscodeInput.setError("Enter Confirm Passcode");
            proceed = false;
        } else if (!CryptoHelper.text(passcodeInput).equals(confirmPasscodeInput.getText().toString().trim())) {
            confirmPasscodeInput.requestFocus();
            confirmPasscodeInput.setFocusable(true);
            confirmPasscodeInput.setError("Passcode does not match");
            proceed = false;
        } else if (!CryptoHelper.text(oldPasscodeInput).equals(activity.prefsManager.prefs.getString("Passcode", null))) {
            oldPasscodeInput.requestFocus();
            oldPasscodeInput.setFocusable(true);
            oldPasscodeInput.setError("Passcode not match with old passcode");
            proceed = false;
        } else if (CryptoHelper.text(passcodeInput).equals(activity.prefsManager.prefs.getString("FakePasscode", null))) {
            confirmPasscodeInput.requestFocus();
            confirmPasscodeInput.setFocusable(true);
            confirmPasscodeInput.setError("enter  passcode different than fake passcode");
            proceed = false;
        }

        // Reached with proceed still true only when no branch above failed; the apply() write is
        // asynchronous and the dialog closes right after.
        if (proceed) {
            PrefsManager preferences = activity.prefsManager;
            String passcode = CryptoHelper.text(passcodeInput);
            SharedPreferences.Editor editor = preferences.prefs.edit();
            editor.putString("Passcode", passcode);
            editor.apply();
            dialog.dismiss();
        }
    }
}
