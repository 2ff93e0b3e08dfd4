/*
 * Gates entry to HomeActivity on storage access. When hasStoragePermission reports access at start
 * or after a grant, the user is sent on with FROM_PASSCODE set to YES and this screen finishes.
 * Otherwise the screen asks for permission with request code 1022 and offers two buttons: one
 * grants through settings or a runtime request, and one exits. The grantRequested flag links the
 * settings button to onResume, which checks again when the user comes back from the system
 * settings screen.
 */
package com.normerio.compassflashlightvault.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import app.core.PermissionActivity;
import app.device.FolderChooser;
import app.font.FontManager;
import app.ui.listeners.StoragePermissionCloseListener;
import app.ui.listeners.StoragePermissionSettingsListener;

import com.normerio.compassflashlightvault.R;

public class StoragePermissionActivity extends PermissionActivity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_permission);
        // Even after finish, the rest of onCreate still runs, so the buttons are set up in both
        // branches.
        if (hasStoragePermission()) {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("FROM_PASSCODE", "YES"));
            finish();

        } else {
            requestStoragePermission(1022);
        }

        Button  btnExit = findViewById(R.id.btnExitApp);
        Button  btnStorage = findViewById(R.id.btnSEttings);

        if (btnExit != null) {
            btnExit.setTypeface(FontManager.loadTypeface(this, "righteous_regular.ttf"));
        }
        if(btnStorage != null){
            btnStorage.setTypeface(FontManager.loadTypeface(this, "righteous_regular.ttf"));
        }
        findViewById(R.id.btnSEttings).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        // Set before leaving so onResume knows to check again on return.
                        grantRequested = 1;
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // A package: URI opens the all-files access entry of this app.
                        intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                        startActivityForResult(intent, 2296);
                    } catch (Throwable e) {
                        grantRequested = 1;
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                        startActivityForResult(intent, 2296);
                    }
                } else {
                    // Below Android 11 the ordinary runtime storage permissions are requested, and
                    // the answer arrives in onRequestPermissionsResult.
                    String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(StoragePermissionActivity.this, permission,  1022);
                }
            }
        });


        findViewById(R.id.btnExitApp).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // finishAffinity closes this activity and those below it with the same
                    // affinity; any failure falls back to closing this one.
                    finishAffinity();
                } catch (Throwable unused) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, 0 being PERMISSION_GRANTED; an empty result array, as
        // after an interrupted request, is ignored.
        if (requestCode == 1022 && grantResults.length > 0) {
            boolean isGranted = false;
            if (grantResults[0] == 0) {
                isGranted = true;
            }
            // On Android 11 and later a denial does nothing here; the settings button remains the
            // way forward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (isGranted) {

                    startActivity(new Intent(getApplicationContext(), HomeActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra("FROM_PASSCODE", "YES"));
                    finish();
                }
            } else if (isGranted) {

                startActivity(new Intent(getApplicationContext(), HomeActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .putExtra("FROM_PASSCODE", "YES"));
                finish();
            } else if (FolderChooser.isStoragePermissionDenied(this)) {
                keepAlive = false;
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setTitle("Permission needed");
                alertBuilder.setMessage("Grant permission to access storage");
                alertBuilder.setCancelable(false);
                alertBuilder.setPositiveButton("Settings", new StoragePermissionSettingsListener(this));
                alertBuilder.setNegativeButton("Exit", new StoragePermissionCloseListener(this));
                alertBuilder.create().show();
            } else {
                keepAlive = false;
                String[] storagePermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, storagePermission, 1022);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 1 means the user was sent to the system settings screen
        if (grantRequested == 1) {
            grantRequested = 0;
            // Back from settings: go on if access was granted, else ask again.
            if (hasStoragePermission()) {
                startActivity(new Intent(getApplicationContext(), HomeActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("FROM_PASSCODE", "YES"));
                finish();
            } else {
                requestStoragePermission(1022);
            }
        }
    }
}
