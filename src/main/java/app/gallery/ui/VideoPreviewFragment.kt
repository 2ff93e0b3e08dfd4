/*
 * Plays one MP4 file, whose path arrives in the fragment arguments under "param1", in a VideoView,
 * with a clickable overlay that appears again when playback ends. onCreateView has to run before
 * onViewCreated, because the completion listener and playVideo use the lateinit views that
 * onCreateView sets. playVideo hides the overlay, checks the extension, stops any current
 * playback, then sets the URI and starts. A tap on the overlay calls playVideo again to replay.
 * onPause stops playback and onResume does not restart it.
 */
package app.gallery.ui

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import android.widget.VideoView

import androidx.fragment.app.Fragment

import com.normerio.compassflashlightvault.activities.StatusPreviewActivity
import com.normerio.compassflashlightvault.R

import java.io.File

class VideoPreviewFragment : Fragment(), View.OnClickListener {

    var videoPath: String? = null
    lateinit var videoView: VideoView
    lateinit var overlayLayout: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // Inflate and initialize views
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_video, container, false)
        videoView = view.findViewById<VideoView>(R.id.videoPreview)

        overlayLayout = view.findViewById<RelativeLayout>(R.id.a1)
        overlayLayout.setOnClickListener(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Video player setup
        videoView.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mediaPlayer: MediaPlayer?) {
                // Posting defers the visibility change to the overlay's message queue instead of
                // setting it inside the completion callback.
                overlayLayout.post(object : Runnable {
                    override fun run() {
                        overlayLayout.visibility = View.VISIBLE
                    }

                })
            }

        })
        playVideo()
    }


    override fun onPause() {
        super.onPause()
        if (videoView.isPlaying) {
            videoView.stopPlayback()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The result of the cast below is discarded. It only makes attaching fail with
     * ClassCastException when the host is another kind of activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host has to be a StatusPreviewActivity
        context as StatusPreviewActivity
    }

    override fun onClick(v: View?) {
        if (v !=null) {
            when (v.id) {

                R.id.a1 -> {
                    playVideo()
                }


            }
        }
    }

    fun playVideo() {
        // Hidden first, so the overlay stays gone even when the file is rejected below and nothing
        // plays.
        overlayLayout.visibility = View.GONE
        arguments?.let {
            videoPath = it.getString("param1")
            // Files that cannot be read or are no MP4 videos are skipped silently
            try {
                // A missing "param1" leaves videoPath null, so File throws and the catch returns.
                // Only the two exact spellings pass, so "clip.Mp4" is rejected.
                if (File(videoPath).name.endsWith(".mp4") || File(videoPath).name.endsWith(".MP4")) {
                    videoView.visibility = View.VISIBLE

                } else {
                    return
                }
            } catch (ex: Throwable) {
                return
            }
            // e stays null unless printing the stack trace itself throws. In that case the new
            // video is not started and the toast reports that error.
            var e: Throwable? = null
            try {
                if (videoView.isPlaying) {
                    videoView.stopPlayback()
                }
            } catch (ex: Throwable) {
                try {
                    ex.printStackTrace()
                } catch (printError: Throwable) {
                    e = printError
                }
            }

            if (e == null) {
                try {
                    videoView.setVideoURI(Uri.parse(videoPath))
                    videoView.start()
                    // Returning here skips the toast, which is reached only once e is set.
                    return
                } catch (ex: Throwable) {
                    e = ex
                }
            }

            try {
                Toast.makeText(context, "" + e?.localizedMessage, Toast.LENGTH_SHORT)
                    .show()
            } catch (ignore: Throwable) {

            }
        }
    }


}
