/*
 * Tap handler for the hidden audio list. Outside selection mode it opens a fresh player for the
 * tapped track; in selection mode it toggles that row instead.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.core.AudioPlayerView;
import com.normerio.compassflashlightvault.activities.HiddenAudioActivity;

public class HiddenAudioItemClickListener implements AdapterView.OnItemClickListener {

    public final HiddenAudioActivity activity;

    public HiddenAudioItemClickListener(HiddenAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (!activity.selectAllFlag) {
            activity.playerLayout.setVisibility(View.VISIBLE);
            activity.optionsMenuItem.setVisible(false);
            activity.hideAddMenuItem.setVisible(false);
            if (activity.playerController != null) {
                boolean playing = false;
                // Any throwable from the query is logged and treated as not playing, so a failed
                // check skips the stop rather than aborting the tap.
                try {
                    playing = activity.playerController.player.isPlaying();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (playing) {
                    activity.playerController.stopPlayback();
                }
            }
            // The old player view is removed and replaced by a new one built from the whole
            // audioList at the tapped position.
            activity.playerLayout.removeAllViews();

            activity.playerController = new AudioPlayerView(activity
                    , activity.audioList, position, activity.messageHelper);
            activity.playerLayout.addView(activity.playerController);
            // Clearing menuVisible means a later long press will not enter selection mode until
            // the flag is set again.
            activity.menuVisible = false;
        } else
            HiddenAudioActivity.toggleSelection(activity, position);
    }
}
