/*
 * Turns touch gestures on the video surface into player actions on the VideoControllerView reached
 * through the PlayerCallback. A mostly horizontal drag past 60 px seeks 800 ms per scroll event. A
 * mostly vertical drag past 60 px calls adjustVolumeOrBrightness with the distance as a fraction
 * of screen height, using mode 1 on the left half and mode 2 on the right. A single tap either
 * shows the lock icon and schedules HideControlsTask on the handler, or asks the controller to
 * schedule hiding. The callback must be a VideoControllerView whose controlListener is a
 * VideoPlayerActivity.
 */
package app.player.controls;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.normerio.compassflashlightvault.activities.VideoPlayerActivity;

public class GestureHandler extends GestureDetector.SimpleOnGestureListener {

    public Context context;
    public PlayerCallback callback;
    /** Runs the lock icon's hide task; new Handler() binds to the creating thread's Looper. */
    public Handler handler = new Handler();

    public GestureHandler(Context context, PlayerCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Deltas run from the gesture's start point (e1) to the current point in raw screen
        // coordinates, so deltaX is negative when the finger moved right.
        float deltaX = e1.getRawX() - e2.getRawX();
        float deltaY = e1.getRawY() - e2.getRawY();

        if (Math.abs(deltaX) > Math.abs(deltaY)) {
            // 60 px is the dead zone; a shorter horizontal drag falls through and is still
            // consumed without effect.
            if (Math.abs(deltaX) > 60) {
                VideoControllerView controller = (VideoControllerView) callback;
                // swiping right seeks forward, swiping left seeks back
                long offset = deltaX < 0F ? 800L : -800L;
                // Seeking is skipped while locked, with gestures disabled or with no control
                // listener, but the event is still consumed.
                if (!controller.locked && controller.gestureEnabled && controller.controlListener != null) {
                    controller.dragging = true;
                    // Each scroll event shifts the current position by 800 ms, e.g. 10000 ms
                    // becomes 10800 ms; the sum is not bounded here before seekTo.
                    int position = (int) (((VideoPlayerActivity) controller.controlListener).getPlaybackPosition() + offset);
                    ((VideoPlayerActivity) controller.controlListener).seekTo(position);
                    controller.updateProgress();
                    // Shows the counter that formatCounter builds from the new position and the
                    // duration.
                    controller.showTitle(controller.formatCounter(position, ((VideoPlayerActivity) controller.controlListener).getPlaybackDuration()));
                    // this step's seek is done
                    controller.dragging = false;
                    // dragging was just set to false, so only controlsShowing decides whether
                    // showControls runs.
                    if (controller.controlsShowing && !controller.dragging) {
                        controller.showControls();
                    }
                }
                return true;
            }
        } else if (Math.abs(deltaY) > 60) {
            // The screen splits at 2.5/5 of its width: on a 1080 px wide screen a drag starting at
            // x=300 uses mode 1 and one at x=800 uses mode 2, while x=540 exactly matches neither.
            // An upward drag of 240 px on a 2400 px tall screen passes 0.1.
            if (e1.getX() < (getScreenWidth(context))*2.5/5) {
                ((VideoControllerView) callback).adjustVolumeOrBrightness(deltaY / getScreenHeight(context), 1);
                return true;
            } else if (e1.getX() > (getScreenWidth(context))*2.5/5) {
                ((VideoControllerView) callback).adjustVolumeOrBrightness(deltaY / getScreenHeight(context), 2);
            }
        }
        return true;
    }

    /**
     * Reads the default display's height in pixels through WindowManager on every call.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Same lookup as getScreenHeight, returning the width in pixels.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        // When locked, a tap only reveals the lock icon for a time; otherwise hiding is left to
        // the controller's scheduleHide.
        if (((VideoControllerView) callback).locked) {
            ((VideoControllerView) callback).lockIcon.setVisibility(View.VISIBLE);
            // Each tap replaces the pending hide task, so the icon stays 5000 ms after the last tap.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new HideControlsTask((VideoControllerView) callback),5000);
        } else {
            ((VideoControllerView) callback).scheduleHide();
        }
        // The tap is consumed in both branches.
        return true;
    }

}
