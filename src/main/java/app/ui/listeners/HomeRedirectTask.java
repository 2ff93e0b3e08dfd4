/*
 * Runnable that starts HomeActivity from the ChangeDirNavigator's activity and then finishes that
 * activity, so it leaves the back stack.
 */
package app.ui.listeners;

import android.content.Intent;

import com.normerio.compassflashlightvault.activities.ChangeDirActivity.ChangeDirNavigator;
import com.normerio.compassflashlightvault.activities.HomeActivity;

public class HomeRedirectTask implements Runnable {
    public final ChangeDirNavigator owner;

    public HomeRedirectTask(ChangeDirNavigator owner_) {
        this.owner = owner_;
    }

    @Override
    public void run() {
        owner.activity.startActivity(new Intent(owner.activity.getApplicationContext(), HomeActivity.class));
        owner.activity.finish();
    }
}
