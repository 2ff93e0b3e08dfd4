/*
 * Home screen prompt for setting a security question. Both buttons dismiss and reset
 * key_sequerity_counter to 0, and OK also opens the security question screen for a result.
 */
package app.ui.listeners;

import android.content.Intent;

import app.core.InfoDialog;
import com.normerio.compassflashlightvault.activities.HomeActivity;
import com.normerio.compassflashlightvault.activities.SecurityQuestionActivity;

public class SecurityQuestionDialogListener implements InfoDialog.InfoActionListener {

    public final HomeActivity activity;
    public final InfoDialog dialog;

    public SecurityQuestionDialogListener(HomeActivity activity, InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onOk() {
        dialog.dismiss();
        activity.prefsManager.prefs.edit().putInt("key_sequerity_counter", 0).apply();
        // Request code 1201 lets this launch's result be told apart from other results the home
        // activity receives.
        activity.startActivityForResult(new Intent(activity,SecurityQuestionActivity.class),1201);
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        activity.prefsManager.prefs.edit().putInt("key_sequerity_counter", 0).apply();
    }
}
