package app.player.controls;

import android.view.View;

import b.i.k.p;
import b.i.k.s;
import b.i.k.t;

public class ViewObserver {


    public View view;

    public ViewObserver(View view) {
        this.view = view;
    }


    /**
     * Builds an animator for the owner's view and attaches an AnimationListener at construction.
     */
    public static class AnimationHolder {
        public final s animator;

        public VisibilityCallback listener;

        public AnimationHolder(ViewObserver owner) {
            animator = p.a(owner.view);
            AnimationListener animationListener = new AnimationListener(this);
            View view1 = animator.a.get();
            // get() may return null, so the listener is set only when a view comes back.
            if (view1 != null) {
                animator.e(view1, animationListener);
            }
        }


    }

    public static class AnimationListener implements t {
        public AnimationHolder owner;

        public AnimationListener(AnimationHolder owner) {
            this.owner = owner;
        }

        @Override
        public void a(View view) {
            // Hides the controller's info text. listener must be a
            // VideoControllerView.InfoHideCallback, or the cast throws.
            if (view != null && owner.listener != null) {
                ((VideoControllerView.InfoHideCallback) owner.listener).parent.controller.infoText.setVisibility(View.GONE);
            }
        }

        /**
         * The other two callbacks take no action.
         */
        @Override
        public void b(View view) {
            if (view != null) {}
        }

        @Override
        public void c(View view) {
            if (view != null) {}
        }
    }

}
