/*
 * When run, sets the save layout and the share icon of the StatusPreviewActivity passed as target
 * to opposite states: mode 0 hides save and shows share, and mode 1 shows save and hides share.
 * StatusPreviewActivity posts it from onCreate so the change runs on the UI thread.
 */
package com.normerio.compassflashlightvault.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.normerio.compassflashlightvault.R;

public final class ToggleVisibilityRunnable implements Runnable {
   public final int mode;
   public final Object target;

   @Override
   public final void run() {
      RelativeLayout saveLayout;
      ImageView ivShare;
      // Any other mode raises a NullPointerException through throw null.
      switch(this.mode) {
      case 0:
         saveLayout = (RelativeLayout)((StatusPreviewActivity)this.target).findViewCached(R.id.rlSaveStatus);
         saveLayout.setVisibility(View.GONE);
         ivShare = (ImageView)((StatusPreviewActivity)this.target).findViewCached(R.id.ivShare);
         ivShare.setVisibility(View.VISIBLE);
         break;
      case 1:
         saveLayout = (RelativeLayout)((StatusPreviewActivity)this.target).findViewCached(R.id.rlSaveStatus);
         saveLayout.setVisibility(View.VISIBLE);
         ivShare = (ImageView)((StatusPreviewActivity)this.target).findViewCached(R.id.ivShare);
         ivShare.setVisibility(View.GONE);
         break;
      default:
         throw null;
      }
   }

   public ToggleVisibilityRunnable(int mode, Object target) {
      this.mode = mode;
      this.target = target;
   }
}
