/*
 * Plays a video full screen from the launching intent's "path" extra and closes on back or on a
 * tap of the bottom text view. Playback starts at once. When the player is prepared, a
 * MediaController is attached, anchored to the VideoView and shown half a second later. View
 * lookups go through findCachedView, which keeps each findViewById result in a map.
 */
package com.normerio.compassflashlightvault.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.normerio.compassflashlightvault.R;

import java.util.HashMap;

public final class DemoVideoView extends AppCompatActivity {
    public MediaController mediaController;
    /**
     * Map from view id to view, created on the first lookup in findCachedView.
     */
    public HashMap viewCache;

    public final MediaController getVideoController() {
        return this.mediaController;
    }

    public void onBackPressed() {
        this.finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
        this.requestWindowFeature(1);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_demo_video_view);
        String path = this.getIntent().getStringExtra("path");
        // With no path extra, no controller is made and nothing plays, but the close tap still
        // works.
        if (path != null) {
            this.mediaController = new MediaController(this);
            ((VideoView)this.findCachedView(com.normerio.compassflashlightvault.R.id.preview_vv)).setVideoPath(path);
            ((VideoView)this.findCachedView(com.normerio.compassflashlightvault.R.id.preview_vv)).start();
            ((VideoView)this.findCachedView(com.normerio.compassflashlightvault.R.id.preview_vv)).setOnPreparedListener((MediaPlayer.OnPreparedListener)(new MediaPlayer.OnPreparedListener() {
                public final void onPrepared(MediaPlayer it) {
                    ((VideoView)DemoVideoView.this.findCachedView(com.normerio.compassflashlightvault.R.id.preview_vv)).setMediaController(DemoVideoView.this.getVideoController());
                    DemoVideoView.this.getVideoController().setAnchorView((VideoView)DemoVideoView.this.findCachedView(com.normerio.compassflashlightvault.R.id.preview_vv));
                    ((VideoView)DemoVideoView.this.findCachedView(com.normerio.compassflashlightvault.R.id.preview_vv)).requestFocus();
                    (new Handler()).postDelayed((Runnable)(new Runnable() {
                        public final void run() {
                            // show(0) keeps the controls visible until hidden. The isFinishing
                            // check skips this when the activity is closing during the 500 ms
                            // delay.
                            if (!DemoVideoView.this.isFinishing())
                                DemoVideoView.this.getVideoController().show(0);
                        }
                    }), 500L);
                }
            }));
        }

        ((TextView)this.findCachedView(com.normerio.compassflashlightvault.R.id.rlbbtm)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            public final void onClick(View it) {
                DemoVideoView.this.finish();
            }
        }));
    }

    /**
     * Only the first lookup of an id calls findViewById. An id with no view stores null, so it is
     * searched for again on every call.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}
