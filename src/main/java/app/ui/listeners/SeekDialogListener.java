/*
 * Dialog button handler that seeks VideoPlayerActivity to the position given at construction and
 * then calls the controller's onPlayPauseTapped, whichever button was pressed.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.player.controls.VideoControllerView;

import com.normerio.compassflashlightvault.activities.VideoPlayerActivity;

public class SeekDialogListener implements DialogInterface.OnClickListener {
    public final long pos;
    public final VideoPlayerActivity activity;

    public SeekDialogListener(VideoPlayerActivity activity,long position) {

        this.activity = activity;
        this.pos = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VideoControllerView player = activity.controller;
        // The stored long is narrowed to int for seekTo; values above Integer.MAX_VALUE would
        // wrap.
        int pos = (int) this.pos;
        ((VideoPlayerActivity) player.controlListener).seekTo(pos);
        player.onPlayPauseTapped();

    }
}
