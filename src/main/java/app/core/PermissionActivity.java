/*
 * Activity whose onCreate installs a font-applying inflater factory, takes the shared
 * PrefsManager, colours the system bars and registers a HomeKeyWatcher that closes the app on home
 * or recent-apps unless keepAlive is true; onDestroy unregisters that receiver. It also provides
 * toolbar and title helpers, date formatting, and a storage-permission check and request. On API
 * 30 and up, the request goes through a PermissionDialog and the all-files settings screen instead
 * of a runtime prompt.
 */
package app.core;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.device.PrefsManager;
import app.font.FontManager;
import app.font.FontSpan;
import app.font.TypefaceInflaterFactory;

import com.normerio.compassflashlightvault.MyApplication;
import com.normerio.compassflashlightvault.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class PermissionActivity extends AppCompatActivity {

    public PrefsManager prefsManager;
    public HomeKeyWatcher homeKeyWatcher;
    /**
     * HomeKeyWatcher reads this on every home or recent-apps broadcast and leaves the app running
     * while it is TRUE; it must not be null, because the watcher unboxes it.
     */
    public Boolean keepAlive = Boolean.FALSE;
    /**
     * Static flag set to 1 when the user taps Grant in the all-files dialog; nothing in this class
     * resets it.
     */
    public static int grantRequested;

    public Toolbar toolbar;

    //    INITIALIZATION
    //==========================================================================================

    public void setupToolbar(Toolbar toolbar) {
        // Stores the toolbar and makes it the action bar, which setStyledTitle depends on.
        this.toolbar = toolbar;
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.bgColor4));
        setSupportActionBar(toolbar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // loads the font manager before the inflater factory is installed
        Map<String, Typeface> fonts = FontManager.typefaceCache;
        // The factory must be set before super.onCreate, because AppCompat installs its own
        // factory there and a LayoutInflater accepts only one.
        getLayoutInflater().setFactory(new TypefaceInflaterFactory(this));

        super.onCreate(savedInstanceState);

        // Subclasses rely on prefsManager being set by the end of onCreate.
        prefsManager = MyApplication.getInstance().prefsManager;

        int color = ContextCompat.getColor(this, R.color.bgColor0);
        Window window = getWindow();
        // Both system bars use bgColor0.
        window.setNavigationBarColor(color);
        window.setStatusBarColor(color);

        //homeKeyWatcher setting
        homeKeyWatcher = new HomeKeyWatcher(this);
        // Any non-null listener turns on the watcher's exit handling, so this empty anonymous one
        // is enough.
        homeKeyWatcher.listener = new HomeKeyListener() {

        };
        homeKeyWatcher.receiver = homeKeyWatcher.new HomeKeyReceiver();
        if (homeKeyWatcher.receiver != null) {
            // Registered on this activity, so it must be unregistered in onDestroy.
            homeKeyWatcher.context.registerReceiver(homeKeyWatcher.receiver, homeKeyWatcher.filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the same receiver that onCreate registered; leaving it registered would leak
        // it.
        if (homeKeyWatcher.receiver != null) {
            homeKeyWatcher.context.unregisterReceiver(homeKeyWatcher.receiver);
        }
    }


    public void setStyledTitle(String title) {
        try {
            Map<String, Typeface> fonts = FontManager.typefaceCache;
            SpannableString s = new SpannableString(title);
            // Covers the whole title with the default font through FontSpan. Any failure falls
            // back to the plain string below, which still needs an action bar.
            s.setSpan(new FontSpan(this, FontManager.defaultFont), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
        } catch (Throwable e) {
            getSupportActionBar().setTitle(title);
        }
    }

    //    Utils
    //==========================================================================================

    public static String formatDate(long timeStamp) {

        Date date = new Date(timeStamp);
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe;
        // it uses the default time zone and locale, and hh with a gives a 12-hour clock with an
        // AM/PM marker.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy , hh:mm a");
        return sdf.format(date);
    }

    public boolean hasStoragePermission() {
        // API 30 and up check all-files access, API 23 to 29 check the runtime write permission,
        // and below 23 the result is true because storage permission is granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }


    /**
     * On API 30 and up, the result returns through onActivityResult with request code 2296 and
     * requestId is not used; below that, the system prompt reports to onRequestPermissionsResult
     * with requestId.
     */
    public void requestStoragePermission(final int requestId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                final PermissionDialog pInfo = new PermissionDialog(this);
                // show() comes first because the dialog's views are looked up in its onCreate,
                // which show triggers; setting text earlier would reach null fields.
                pInfo.show();
                pInfo.setCancelable(false);
                pInfo.titleView.setText("Necessary Permissions");
                pInfo.messageView.setText("Due to the Google system api upgrade, please authorize the permission to access to all files. Otherwise the can not work properly");
                pInfo.messageView.setVisibility(View.VISIBLE);
                pInfo.okButton.setText("Grant");
                pInfo.cancelButton.setText("Exit App");
                pInfo.listener = new PermissionDialog.PermissionDialogListener() {
                    @Override
                    public void onOk() {
                        grantRequested = 1;
                        // Opens the all-files access screen for this package only.
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                        startActivityForResult(intent, 2296);
                        pInfo.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        pInfo.dismiss();
                        // Cancel finishes this activity only, not the whole task.
                        finish();
                    }
                };
            } catch (Exception ex) {
                // If the first attempt throws, a second dialog appears whose Grant opens the
                // general all-files access list instead of the per-app screen.
                final PermissionDialog pInfo = new PermissionDialog(this);
                pInfo.show();
                pInfo.setCancelable(false);
                pInfo.titleView.setText("Necessary Permissions");
                pInfo.messageView.setText("Due to the Google system api upgrade,please authorize the permission to access to all files.Otherwise the can not work properly");
                pInfo.messageView.setVisibility(View.VISIBLE);
                pInfo.okButton.setText("Grant");
                pInfo.cancelButton.setText("Exit App");
                pInfo.listener = new PermissionDialog.PermissionDialogListener() {
                    @Override
                    public void onOk() {
                        grantRequested = 1;
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                        startActivityForResult(intent, 2296);
                        pInfo.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        pInfo.dismiss();
                        finish();
                    }
                };
            }
        } else {
            // API 29 and below use the runtime prompt for write access.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestId);
        }
    }

    public void showToast(String msg) {
        // Prefixing "" turns a null msg into the text "null" instead of failing.
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }

}
