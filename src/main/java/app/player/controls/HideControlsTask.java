/*
 * Runnable that GestureHandler posts after a tap in locked mode; when it runs it makes the
 * controller's lock icon INVISIBLE, so the icon keeps its layout space.
 */
package app.player.controls;

import android.view.View;

/**
 * Hides the lock icon
 */
public class HideControlsTask
        implements Runnable {

    public final VideoControllerView player;


    public HideControlsTask(VideoControllerView player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.lockIcon.setVisibility(View.INVISIBLE);
    }
}
