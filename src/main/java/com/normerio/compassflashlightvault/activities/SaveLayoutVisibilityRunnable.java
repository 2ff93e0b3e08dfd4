/*
 * Hides (mode 0) or shows (mode 1) the save-status layout of the StatusPreviewActivity passed as
 * target; it is a Runnable so the change can be posted to a view and applied on the UI thread.
 */
package com.normerio.compassflashlightvault.activities;

import android.view.View;
import android.widget.RelativeLayout;

import com.normerio.compassflashlightvault.R;

public final class SaveLayoutVisibilityRunnable implements Runnable {
   public final int mode;
   public final Object target;

   @Override
   public final void run() {
      RelativeLayout saveLayout;
      // Any other mode reaches throw null, which raises a NullPointerException.
      switch(this.mode) {
      case 0:
         saveLayout = (RelativeLayout)((StatusPreviewActivity)this.target).findViewCached(R.id.rlSaveStatus);
         saveLayout.setVisibility(View.GONE);
         break;
      case 1:
         saveLayout = (RelativeLayout)((StatusPreviewActivity)this.target).findViewCached(R.id.rlSaveStatus);
         saveLayout.setVisibility(View.VISIBLE);
         break;
      default:
         throw null;
      }

   }

   public SaveLayoutVisibilityRunnable(int mode, Object target) {
      this.mode = mode;
      this.target = target;
   }
}
