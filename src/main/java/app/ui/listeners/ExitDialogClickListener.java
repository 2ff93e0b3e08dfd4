/*
 * Dialog button handler that closes the dialog and then finishes the compass activity, whichever
 * button it is attached to, since which is ignored.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.normerio.compassflashlightvault.activities.CompassActivity;

public class ExitDialogClickListener implements DialogInterface.OnClickListener {

    public final CompassActivity activity;

    public ExitDialogClickListener(CompassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
