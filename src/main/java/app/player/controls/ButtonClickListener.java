/*
 * Click handler that toggles the lock state of the VideoControllerView it was built with,
 * whichever view was clicked.
 */
package app.player.controls;

import android.view.View;

public class ButtonClickListener
        implements View.OnClickListener {

    public final VideoControllerView player;


    public ButtonClickListener(VideoControllerView player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.toggleLock();
        }

}
