/*
 * Dialog button handler that dismisses the dialog and finishes CompassActivity, so choosing this
 * button leaves the compass screen.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.normerio.compassflashlightvault.activities.CompassActivity;

public class CompassCloseListener implements DialogInterface.OnClickListener {
    public final CompassActivity activity;

    public CompassCloseListener(CompassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.finish();
    }
}
