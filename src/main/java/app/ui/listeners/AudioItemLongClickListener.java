/*
 * Long-press handler for the hidden audio list. When the activity's menu is showing and selection
 * mode is off, a long press turns selection mode on and toggles the pressed row.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.normerio.compassflashlightvault.activities.HiddenAudioActivity;

public class AudioItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final HiddenAudioActivity activity;

    public AudioItemLongClickListener(HiddenAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.menuVisible && !activity.selectAllFlag) {
            activity.selectAllFlag = true;
            HiddenAudioActivity.toggleSelection(activity, position);
        }

        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
