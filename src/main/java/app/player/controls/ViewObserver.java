/*
 * Wraps a View and builds property animators for it that hide a controller's info text when they
 * end. AnimationHolder creates the animator with ViewCompat.animate and attaches an
 * AnimationListener that points back at the holder. When an animation ends and the holder's
 * listener is set, that listener is cast to VideoControllerView.InfoHideCallback and its
 * controller's infoText is set to GONE.
 */
package app.player.controls;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

public class ViewObserver {


    public View view;

    public ViewObserver(View view) {
        this.view = view;
    }


    public static class AnimationHolder {
        public final ViewPropertyAnimatorCompat animator;

        /**
         * Must be an InfoHideCallback when set, because onAnimationEnd casts it; leaving it null
         * keeps the info text visible.
         */
        public VisibilityCallback listener;

        public AnimationHolder(ViewObserver owner) {
            animator = ViewCompat.animate(owner.view);
            AnimationListener animationListener = new AnimationListener(this);
            View view = owner.view;
            // The listener is set only when the owner has a view.
            if (view != null) {
                animator.setListener(animationListener);
            }
        }


    }

    public static class AnimationListener implements ViewPropertyAnimatorListener {
        public AnimationHolder owner;

        public AnimationListener(AnimationHolder owner) {
            this.owner = owner;
        }

        @Override
        public void onAnimationEnd(View view) {
            if (view != null && owner.listener != null) {
                ((VideoControllerView.InfoHideCallback) owner.listener).controller.infoText.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationStart(View view) {
            // Start and cancel do nothing, so a cancelled animation leaves infoText as it was.
            if (view != null) {}
        }

        @Override
        public void onAnimationCancel(View view) {
            if (view != null) {}
        }
    }

}
