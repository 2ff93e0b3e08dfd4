/*
 * Shows an info dialog telling the user where hidden files are kept, with FileStorage.rootDir's
 * absolute path highlighted in the HTML message. The dialog has a single GOT IT button, and its
 * listener only dismisses.
 */
package app.ui.listeners;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import app.core.FileStorage;
import app.core.InfoDialog;
import com.normerio.compassflashlightvault.activities.VaultSettingActivity;

public class VaultLocationClickListener implements View.OnClickListener {

    public final VaultSettingActivity activity;

    public VaultLocationClickListener(VaultSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final InfoDialog dialog = new InfoDialog(activity);
        dialog.show();
        dialog.titleView.setText("Vault Location");
        Spanned message = Html.fromHtml("Your hidden files are store at :<br><br>" +
                "<font color=#06E7FB><b>" + FileStorage.rootDir.getAbsolutePath() + "</b></font>" +
                "<br><br>Don't delete this folder");
        dialog.messageView.setVisibility(View.VISIBLE);
        dialog.messageView.setText(message);
        dialog.hideCancelButton();
        dialog.okButton.setText("GOT IT");
        // The listener is attached after show; both callbacks dismiss, so with Cancel hidden, OK
        // is the only button shown for closing it.
        dialog.listener = new InfoDialog.InfoActionListener() {
            @Override
            public void onOk() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        };
    }
}
