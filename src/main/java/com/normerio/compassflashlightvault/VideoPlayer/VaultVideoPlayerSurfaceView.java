/*
 * Sizes a SurfaceView for video playback from the video's dimensions, the screen size and a fit
 * mode. updateVideoLayout picks a height and width from the screen orientation, the video's shape
 * and the mode, and may shrink them for the "100%" zoom. It then writes them into the view's
 * layout params and sets the surface buffer to the video's own pixel size. getAspectRatio flips
 * its ratio with orientation, so the two orientation branches use it in opposite ways. The zoom
 * and min/max fields start at -1 and here are only read through their getters.
 */
package com.normerio.compassflashlightvault.VideoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.ViewGroup;

import app.player.controls.IntPair;

public class VaultVideoPlayerSurfaceView extends SurfaceView {
    public int zoomPercentage = -1;
    public int minWidth = -1;
    public int minHeight = -1;
    public int maxWidth = -1;
    public int maxHeight = -1;
    public ViewGroup.LayoutParams layoutParams;
    /**
     * The last size computed by updateVideoLayout, with first holding the height and second the
     * width.
     */
    public IntPair videoSize;

    public VaultVideoPlayerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Boolean.parseBoolean(null);
    }

    // Computes the view size (first = height, second = width) for the given video and fit mode.
    public void updateVideoLayout(float originalWidth, float originalHeight, int videoWidth, int videoHeight, String fitType) {
        // If either video dimension is not positive, the sizing below is skipped and this fresh
        // IntPair is applied as it is.
        IntPair videoSize = new IntPair();
        String sizingType = fitType;
        String zoomType;
        // The "100%" mode is first sized like "Fit Screen" and then shrunk in the zoom step at the
        // end.
        if (fitType == "100%") {
            zoomType = "100%";
            sizingType = "Fit Screen";
        } else {
            zoomType = null;
        }
        if (videoWidth > 0 && videoHeight > 0) {
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            int extraHeight = (int) (getContext().getResources().getDisplayMetrics().density * 0.0f);
            float aspectRatio = getAspectRatio(videoWidth, videoHeight);
            // Stretch ignores the aspect ratio and fills the whole display.
            if (sizingType == "Stretch") {
                videoSize.first = screenHeight;
                videoSize.second = screenWidth;
            } else if (screenWidth < screenHeight) {
                if (videoWidth > videoHeight) {
                    if (sizingType == "Fit Screen") {
                        float fittedHeight = originalWidth / aspectRatio;
                        if (fittedHeight > originalHeight) {
                            videoSize.first = (int) originalHeight;
                            videoSize.second = (int) (originalHeight * aspectRatio);
                        } else {
                            videoSize.first = (int) fittedHeight;
                            videoSize.second = (int) originalWidth;
                        }
                    } else {
                        videoSize.first = screenHeight;
                        videoSize.second = (int) (screenHeight * aspectRatio);
                    }
                } else if (videoWidth <= videoHeight) {
                    if (sizingType == "Fit Screen") {
                        float fittedWidth = originalHeight * aspectRatio;
                        if (fittedWidth > originalWidth) {
                            videoSize.first = (int) (originalWidth / aspectRatio);
                            videoSize.second = (int) originalWidth;
                        } else {
                            videoSize.first = (int) originalHeight;
                            videoSize.second = (int) fittedWidth;
                        }
                    } else {
                        videoSize.first = screenHeight;
                        videoSize.second = (int) (screenHeight * aspectRatio);
                    }
                }
            } else if (screenWidth > screenHeight) {
                if (videoWidth > videoHeight) {
                    float scaledHeight = screenWidth * aspectRatio;
                    int scaledHeightInt = (int) scaledHeight;
                    int heightDiff = screenHeight - scaledHeightInt;
                    if (sizingType != "Fit Screen") {
                        // The scaled height grows by 1.5 times the size of its gap from the screen
                        // height, whatever the gap's sign. With a 1080-high screen and a scaled
                        // height of 1000, it becomes 1.5 * 80 + 1000 = 1120.
                        int newHeight = (int) ((heightDiff < 0 ? -1 : 1) * 1.5 * heightDiff + scaledHeightInt);
                        videoSize.first = newHeight;
                        videoSize.second = (int) (newHeight / aspectRatio);
                    } else if (scaledHeight <= videoHeight) {
                        int newHeight = screenHeight - extraHeight;
                        videoSize.first = newHeight;
                        videoSize.second = (int) (newHeight / aspectRatio);
                    } else if (scaledHeightInt < screenHeight) {
                        videoSize.first = scaledHeightInt;
                        videoSize.second = screenWidth;
                    } else {
                        videoSize.second = screenWidth + heightDiff;
                        videoSize.first = (int) (heightDiff * 1.5 + scaledHeightInt);
                    }
                } else if (videoWidth >= videoHeight) {
                    int size = screenHeight - extraHeight;
                    videoSize.first = size;
                    videoSize.second = size;
                } else if (sizingType != "Fit Screen") {
                    videoSize.first = (int) (screenWidth * aspectRatio);
                    videoSize.second = screenWidth;
                } else {
                    int newHeight = screenHeight - extraHeight;
                    videoSize.first = newHeight;
                    videoSize.second = (int) (newHeight / aspectRatio);
                }
            }
            // The zoom step halves one side in landscape, or takes two thirds of the original
            // dimension in portrait. It then derives the other side from the aspect ratio.
            if (zoomType == "100%") {
                if (videoWidth > videoHeight) {
                    if (screenWidth > screenHeight) {
                        videoSize.second /= 2;
                        videoSize.first = (int) (videoSize.second * aspectRatio);
                    } else {
                        videoSize.second = (int) (originalWidth / 1.5);
                        videoSize.first = (int) (videoSize.second / aspectRatio);
                    }
                } else if (screenWidth > screenHeight) {
                    videoSize.first /= 2;
                    videoSize.second = (int) (videoSize.first / aspectRatio);
                } else {
                    videoSize.first = (int) (originalHeight / 1.5);
                    videoSize.second = (int) (videoSize.first * aspectRatio);
                }
            }
        }
        this.videoSize = videoSize;
        // Reuses the view's current layout params, changes them in place and sets them again so
        // that the new size is requested.
        this.layoutParams = getLayoutParams();
        this.layoutParams.height = this.videoSize.first;
        this.layoutParams.width = this.videoSize.second;
        setLayoutParams(this.layoutParams);
        // The buffer keeps the video's pixel size, while the layout size above decides how large
        // the video shows on screen.
        getHolder().setFixedSize(videoWidth, videoHeight);
        setVisibility(VISIBLE);
    }

    // Width/height ratio in portrait, height/width ratio otherwise.
    public final float getAspectRatio(int videoWidth, int videoHeight) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // A 1920x1080 video gives 1.778 on a portrait display and 0.5625 on a landscape one.
        // updateVideoLayout calls this only with positive sizes.
        return displayMetrics.widthPixels < displayMetrics.heightPixels
                ? (float) videoWidth / videoHeight
                : (float) videoHeight / videoWidth;
    }

    public int getZoomPercentage() {
        return this.zoomPercentage;
    }

    public int getMinWidth() {
        return this.minWidth;
    }

    public int getMaxWidth() {
        return this.maxWidth;
    }

    public int getMinHeight() {
        return this.minHeight;
    }

    public int getMaxHeight() {
        return this.maxHeight;
    }
}
