/*
 * Holds the hidden audio activity as a PlayerListener for the audio player view; it declares
 * nothing beyond the constructor.
 */
package app.ui.listeners;

import app.core.AudioPlayerView;
import com.normerio.compassflashlightvault.activities.HiddenAudioActivity;

public class HiddenAudioListener implements AudioPlayerView.PlayerListener {

    public final HiddenAudioActivity activity;

    public HiddenAudioListener(HiddenAudioActivity activity) {
        this.activity = activity;
    }
}
