/*
 * Saves the security answer and the chosen question from the settings dialog. A non-empty answer
 * is stored along with the spinner's selected index, the activity's result is set to OK and the
 * dialog closes. An empty answer keeps the dialog open and flags the answer field.
 */
package app.ui.listeners;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import app.core.InfoDialog;
import app.util.CryptoHelper;
import com.normerio.compassflashlightvault.activities.VaultSettingActivity;

public class SecurityAnswerDialogListener implements InfoDialog.InfoActionListener {

    public final VaultSettingActivity activity;
    public final EditText answerField;
    public final Spinner questionSpinner;
    public final InfoDialog dialog;

    public SecurityAnswerDialogListener(VaultSettingActivity activity, EditText answerField, Spinner questionSpinner, InfoDialog dialog) {
        this.activity = activity;
        this.answerField = answerField;
        this.questionSpinner = questionSpinner;
        this.dialog = dialog;
    }

    @Override
    public void onOk() {
        if (CryptoHelper.textLength(answerField) > 0) {
            String answer = CryptoHelper.text(answerField);
            activity.prefsManager.prefs.edit().putString("SecurityAnswer", answer).apply();
            // The question is stored as its spinner position, not its text, so reordering the
            // spinner's items would change which question an old stored number refers to.
            activity.prefsManager.prefs.edit().putInt("SecurityQuestionNumber", questionSpinner.getSelectedItemPosition()).apply();
            // Home re-checks its security banner when the settings return RESULT_OK.
            activity.setResult(Activity.RESULT_OK);
            dialog.dismiss();
        } else {
            answerField.requestFocus();
            answerField.setFocusable(true);
            answerField.setError("Enter answer");
        }
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
