/*
 * Click handler that toggles mute on the VideoControllerView passed at construction, whichever
 * view was clicked.
 */
package app.player.controls;

import android.view.View;

public class ControlClickListener
        implements View.OnClickListener {

    public final VideoControllerView player;


    public ControlClickListener(VideoControllerView player) {
        this.player = player;

    }

    @Override
    public void onClick(View view) {
         player.toggleMute();
    }


}
