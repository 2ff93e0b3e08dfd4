/*
 * Dialog button handler that dismisses the dialog and then finishes the ChangeDirActivity it was
 * given, which closes that screen.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.normerio.compassflashlightvault.activities.ChangeDirActivity;

public class ChangeDirCloseListener implements DialogInterface.OnClickListener {
    public final ChangeDirActivity activity;

    public ChangeDirCloseListener(ChangeDirActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog is dismissed before the activity that owns it is finished.
        dialogInterface.dismiss();
        activity.finish();
    }
}
