/*
 * Validates the change-fake-passcode dialog and, on success, saves the new fake passcode to
 * SharedPreferences under "FakePasscode". onOk runs its checks in a fixed order: the three fields
 * must not be empty, the new value must match the confirmation, the old entry must match the
 * stored fake passcode, and the new value must differ from both the stored fake and the stored
 * real "Passcode". The first failing check focuses a field and shows an error on it. The
 * preference is written and the dialog dismissed only when every check passes, and onCancel only
 * dismisses.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.widget.EditText;

import app.core.InfoDialog;
import app.device.PrefsManager;
import app.util.CryptoHelper;
import com.normerio.compassflashlightvault.activities.VaultSettingActivity;

public class ChangeFakePasscodeDialogListener implements InfoDialog.InfoActionListener {
    public final EditText oldFakePasscodeInput;
    public final EditText fakePasscodeInput;
    public final EditText confirmFakePasscodeInput;
    public final VaultSettingActivity activity;
    public final InfoDialog dialog;

    public ChangeFakePasscodeDialogListener(VaultSettingActivity activity, EditText oldInput, EditText fakeInput, EditText confirmInput, InfoDialog dialog) {
        this.activity = activity;
        this.oldFakePasscodeInput = oldInput;
        this.fakePasscodeInput = fakeInput;
        this.confirmFakePasscodeInput = confirmInput;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onOk() {
        // Starts true and is cleared by any failing branch; because the checks form an else-if
        // chain, at most one error is shown per press.
        boolean proceed = true;
        // The empty-field checks run first, so the later equality checks never compare a blank
        // entry.
        if (CryptoHelper.textLength(oldFakePasscodeInput) <= 0) {
            oldFakePasscodeInput.requestFocus();
            oldFakePasscodeInput.setFocusable(true);
            oldFakePasscodeInput.setError("Enter old fake Passcode");
            proceed = false;
        } else if (CryptoHelper.textLength(fakePasscodeInput) <= 0) {
            fakePasscodeInput.requestFocus();
            fakePasscodeInput.setFocusable(true);
            fakePasscodeInput.setError("Enter fake passcode");
            proceed = false;
        } else if (CryptoHelper.textLength(confirmFakePasscodeInput) <= 0) {
            confirmFakePasscodeInput.requestFocus();
            confirmFakePasscodeInput.setFocusable(true);
            confirmFakePasscodeInput.setError("Enter confirm fake passcode");
            proceed = false;
        } else if (!CryptoHelper.text(fakePasscodeInput).equals(confirmFakePasscodeInput.getText().toString().trim())) {
            confirmFakePasscodeInput.requestFocus();
            confirmFakePasscodeInput.setFocusable(true);
            confirmFakePasscodeInput.setError("Passcode does not match with confirm passcode");
            proceed = false;
        } else if (!CryptoHelper.text(oldFakePasscodeInput).equals(activity.prefsManager.prefs.getString("FakePasscode", null))) {
            oldFakePasscodeInput.requestFocus();
            oldFakePasscodeInput.setFocusable(true);
            oldFakePasscodeInput.setError("Passcode not match with old passcode");
            proceed = false;
        } else if (CryptoHelper.text(fakePasscodeInput).equals(activity.prefsManager.prefs.getString("FakePasscode", null))) {
            fakePasscodeInput.setText("");
            confirmFakePasscodeInput.setText("");
            fakePasscodeInput.requestFocus();
            fakePasscodeInput.setFocusable(true);
            fakePasscodeInput.setError("please use different passcode");
            proceed = false;
        } else if (CryptoHelper.text(fakePasscodeInput).equals(activity.prefsManager.prefs.getString("Passcode", null))) {
            fakePasscodeInput.setText("");
            confirmFakePasscodeInput.setText("");
            fakePasscodeInput.requestFocus();
            fakePasscodeInput.setFocusable(true);
            fakePasscodeInput.setError("please use different passcode");
            proceed = false;
        }

        if (proceed) {
            PrefsManager preferences = activity.prefsManager;
            // Read from the new-passcode field; the confirm field is known to match it here.
            String fakePasscode = CryptoHelper.text(fakePasscodeInput);
            SharedPreferences.Editor editor = preferences.prefs.edit();
            editor.putString("FakePasscode", fakePasscode);
            // apply() writes in the background, so the dialog closes without waiting for the disk
            // write.
            editor.apply();
            dialog.dismiss();
        }
    }
}
