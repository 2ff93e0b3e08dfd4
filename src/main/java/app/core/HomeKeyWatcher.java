/*
 * Watches the system close-dialogs broadcast and ends the app when it is sent for the home key or
 * the recent-apps key. PermissionActivity builds the watcher with itself as the context, sets a
 * listener and receiver, registers the receiver in onCreate and unregisters it in onDestroy. When
 * the reason matches and the activity's keepAlive is false, the activity finishes its task and the
 * process exits. When keepAlive is true, everything keeps running.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class HomeKeyWatcher {

    public Context context;
    public IntentFilter filter;
    public HomeKeyReceiver receiver;
    public HomeKeyListener listener;


    public HomeKeyWatcher(Context context) {
        this.context = context;
        // Only this action reaches the receiver; its "reason" extra tells the keys apart.
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }


    public class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int apiVersion = Build.VERSION.SDK_INT;
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    // The else below belongs to this inner if, so both reasons are acted on only
                    // while listener is non-null.
                    if (listener != null) if (reason.equals("homekey")) {
                        // the watcher was created with the activity that registered the listener
                        PermissionActivity p = (PermissionActivity) HomeKeyWatcher.this.context;
                        if (p.keepAlive) {
                        } else {

                            // finishAndRemoveTask is used from API 22 up; API 21 and below use
                            // finishAffinity.
                            if (apiVersion > Build.VERSION_CODES.LOLLIPOP) {
                                p.finishAndRemoveTask();
                            } else {
                                p.finishAffinity();
                            }
                            // Ends the process right after finishing, so nothing after this call
                            // runs.
                            System.exit(0);
                        }


                    } else if (reason.equals("recentapps")) {
                        PermissionActivity p = (PermissionActivity) HomeKeyWatcher.this.context;
                        if (p.keepAlive) {
                        } else {

                            if (apiVersion > Build.VERSION_CODES.LOLLIPOP) {
                                p.finishAndRemoveTask();
                            } else {
                                p.finishAffinity();
                            }
                            System.exit(0);
                        }
                    }
                }
            }
        }
    }


}
