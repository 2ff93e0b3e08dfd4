/*
 * Save-button handler on the ChangePasscode screen. It checks the new and re-entered passcodes,
 * stores the new one under "Passcode" in SharedPreferences, shows a toast, opens NewPassCode and
 * finishes this screen. The checks run in order: length of the new field, length of the re-entered
 * field, then equality. The first failure clears that field, focuses it and sets the error on its
 * layout. This path does not ask for the old passcode.
 */
package app.ui.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import app.util.CryptoHelper;
import com.normerio.compassflashlightvault.activities.ChangePasscode;
import com.normerio.compassflashlightvault.activities.NewPassCode;

public class PasscodeChangeClickListener implements View.OnClickListener {
    public final ChangePasscode activity;

    public PasscodeChangeClickListener(ChangePasscode activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean result = true;
        // A length below 4 fails and any length of 4 or more passes, so a five-character entry is
        // accepted by this check.
        if (CryptoHelper.textLength(activity.newPasscodeField) < 4) {
            activity.newPasscodeField.setFocusable(true);
            activity.newPasscodeField.requestFocus();
            activity.newPasscodeField.setText("");
            activity.newPasscodeLayout.setError("Enter new 4 digit passcode");
            result = false;
        } else if (CryptoHelper.textLength(activity.reenterPasscodeField) < 4) {
            activity.reenterPasscodeField.setFocusable(true);
            activity.reenterPasscodeField.requestFocus();
            activity.reenterPasscodeField.setText("");
            activity.reenterPasscodeLayout.setError("Re-enter new 4 digit passcode");
            result = false;
        } else if (!CryptoHelper.text(activity.newPasscodeField).equals(activity.reenterPasscodeField.getText().toString().trim())) {
            activity.reenterPasscodeField.setFocusable(true);
            activity.reenterPasscodeField.requestFocus();
            activity.reenterPasscodeLayout.setError("Passcode and confirm passcode not match");
            activity.reenterPasscodeField.setText("");
            result = false;
        }

        if (result) {
            String customText = CryptoHelper.text(activity.newPasscodeField);
            SharedPreferences.Editor editor = activity.preferences.prefs.edit();
            // This is the same key the change-passcode dialog writes and checks the old entry
            // against, so both paths share one stored value.
            editor.putString("Passcode", customText);
            editor.apply();
            Toast.makeText(activity, "Your passcode successfully changed", Toast.LENGTH_SHORT).show();
            // 67108864 = Intent.FLAG_ACTIVITY_CLEAR_TOP
            activity.startActivity(new Intent(activity.getApplicationContext(), NewPassCode.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            // Finishing after the launch removes ChangePasscode from the back stack; the clear-top
            // flag also removes any activities above an existing NewPassCode.
            activity.finish();
        }
    }
}
