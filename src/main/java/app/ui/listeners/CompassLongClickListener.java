/*
 * Long-press handler on the compass screen that opens NewPassCode and finishes CompassActivity, so
 * pressing Back does not return to the compass.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.normerio.compassflashlightvault.activities.CompassActivity;
import com.normerio.compassflashlightvault.activities.NewPassCode;

public class CompassLongClickListener implements View.OnLongClickListener {
    public final CompassActivity activity;

    public CompassLongClickListener(CompassActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        activity.startActivity(new Intent(activity.getApplicationContext(), NewPassCode.class));
        activity.finish();
        // Returning true consumes the long press, so no ordinary click is delivered to the same
        // view afterwards.
        return true;
    }
}
