/*
 * Turns accelerometer and magnetometer readings into a smoothed compass heading, shown as degrees,
 * a compass-point name and a rotating dial image, and drives the camera flash as a torch. onCreate
 * looks up the sensors, the first camera id and the flash feature, and asks for storage
 * permission. onResume registers the sensor listener only when both sensors exist, and onPause
 * removes it. Each sensor event refreshes the cached gravity or geomagnetic values; once both are
 * present, onSensorChanged computes the heading, filters it into smoothedAzimuth and animates the
 * dial from currentRotation. Camera (1001) and storage (1022) permission results are handled in
 * onRequestPermissionsResult.
 */
package com.normerio.compassflashlightvault.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import app.gallery.ThemedMediaActivity;
import app.core.PermissionActivity;
import app.device.FolderChooser;
import app.device.PrefsManager;
import app.device.TorchController;
import app.font.FontManager;
import app.vault.common.listeners.CameraRationaleClickListener;
import app.ui.listeners.CompassCloseListener;
import app.ui.listeners.CompassLongClickListener;
import app.ui.listeners.CompassSettingsListener;
import app.ui.listeners.ExitDialogClickListener;
import app.ui.listeners.TorchToggleListener;

import com.normerio.compassflashlightvault.R;

public class CompassActivity extends ThemedMediaActivity implements SensorEventListener {

    public ImageView torchButton;
    public ImageView compassImage;
    public TextView degreeText;
    public TextView directionText;
    public TextView toolTipText;
    /**
     * Each is null when the device lacks that sensor; hasSensors is set only when both are found.
     */
    public Sensor accelerometer,magnetometer;
    /**
     * Latest raw heading in radians from getOrientation, before smoothing.
     */
    public Float azimuthRadians = 0f;
    /**
     * Angle the last dial animation ended at, used as the start of the next one so the dial turns
     * on from where it stopped.
     */
    public float currentRotation = 0.0f;
    /**
     * When false, each sensor update clears the dial animation instead of turning it.
     */
    public boolean rotationEnabled = true;
    public SensorManager sensorManager;
    /**
     * Static, so the permission callback reads torch state through the class; a new instance
     * replaces it on each onCreate.
     */
    public static TorchController torchController;
    public Boolean flashEnabled;
    public CameraManager cameraManager;
    /**
     * Filtered heading in degrees. It is not wrapped into a fixed range, so near south it can pass
     * plus or minus 180; it is normalised only for display.
     */
    public float smoothedAzimuth = 0f;
    /**
     * Most recent accelerometer and magnetometer values; both must be non-null before a heading is
     * computed.
     */
    public float[] gravity;
    public float[] geomagnetic;
    public PowerManager.WakeLock wakeLock;
    public String cameraId;
    public PrefsManager preferences;
    public boolean hasSensors = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);

        toolTipText = findViewById(R.id.tvToolTip);

        if (toolTipText != null) {
            toolTipText.setTypeface(FontManager.loadTypeface(this, "righteous_regular.ttf"));
        }

        compassImage = findViewById(R.id.imageViewCompass);
        degreeText = findViewById(R.id.degreeView);
        directionText = findViewById(R.id.directionView);
        torchButton = findViewById(R.id.ivTorch);
        // The controller is built from the application context and stored in the static field.
        torchController = new TorchController(CompassActivity.this.getApplicationContext());
        preferences = PrefsManager.getInstance(this);

        flashEnabled = false;
        String packageName = getApplicationContext().getPackageName();

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (accelerometer != null && magnetometer != null) {
            hasSensors = true;
        }

        PackageManager packageManager = this.getApplicationContext().getPackageManager();

        boolean isFlashAvailable = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        if (isFlashAvailable) {
            cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            try {
                // Takes the first id in the camera list. An empty list or a CameraManager error is
                // caught and shown as a toast, leaving cameraId unset.
                cameraId = cameraManager.getCameraIdList()[0];
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            // The torch click listener is attached only when the device reports a camera flash.
            torchButton.setOnClickListener(new TorchToggleListener(this));
        } else {
            showToast("No LED found, or your device doesn't support flash light.");
        }

        // Tooltips stay visible until the dialog_tooltip preference is true.
        if(preferences.prefs.getBoolean("dialog_tooltip",false)){
            findViewById(R.id.tooltips).setVisibility(View.GONE);
        }else{
            findViewById(R.id.tooltips).setVisibility(View.VISIBLE);
        }

        toolTipText.setOnLongClickListener(new CompassLongClickListener(this));
        // Storage is requested with code 1022, which both onRequestPermissionsResult and onResume
        // handle.
        if (!hasStoragePermission()) {
            requestStoragePermission(1022);
        }
    }


    /**
     * Handles two request codes: 1001 for the camera used by the torch, and 1022 for storage. A
     * camera grant clicks the torch button only when the torch is not already on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        final int SDK = Build.VERSION.SDK_INT;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==1001) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // permission was granted

                if(!CompassActivity.torchController.torchOn)
                    torchButton.performClick();
            }
            else {

                // Below Android 6 no rationale can be asked for, so a denial there counts as
                // having none.
                boolean shouldProvideRationale = (SDK >= Build.VERSION_CODES.M) ? shouldShowRequestPermissionRationale(
                        Manifest.permission.CAMERA) : false;
                if (shouldProvideRationale) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Permission Needed");
                    builder.setMessage("Camera permission is required for tourch.");
                    builder.setPositiveButton(android.R.string.yes, new CameraRationaleClickListener(this));
                    builder.setNegativeButton(android.R.string.no, new ExitDialogClickListener(this));
                    builder.show();
                } else if (grantResults.length == 0) {
                    // Only a cancelled request is asked again; a denial with no rationale is final.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA},
                            1001);
                }
            }

        }
        else if(requestCode==1022) {
            // An empty result array for 1022 is ignored, unlike 1001, where it leads to a new
            // request.
            if (grantResults.length > 0) {
                boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (SDK >= Build.VERSION_CODES.R) {
                    return; // on Android 11+ the result is not handled here
                }else {

                    if (!granted) {
                        // Below Android 11 a denial shows a non-cancelable Settings/Exit dialog
                        // when FolderChooser.isStoragePermissionDenied returns true, and otherwise
                        // asks for storage again. keepAlive is cleared on both paths, and a grant
                        // needs no action here.
                        if (FolderChooser.isStoragePermissionDenied(CompassActivity.this)) {
                            AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(CompassActivity.this);
                            alertdialogbuilder.setCancelable(false);
                            alertdialogbuilder.setTitle("Allow access");
                            alertdialogbuilder.setMessage("Vault need all files access to manage hidden data. without all files access app will not work properly. ");
                            alertdialogbuilder.setPositiveButton("Settings", new CompassSettingsListener(CompassActivity.this));
                            alertdialogbuilder.setNegativeButton("Exit", new CompassCloseListener(CompassActivity.this));
                            alertdialogbuilder.create().show();
                            keepAlive = false;
                        } else {
                            keepAlive = false;
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    1022);
                        }
                    }
                }
            }
        }
    }
    /**
     * Each event updates only its own sensor's reading, so every event recomputes the heading from
     * the latest pair once both have arrived.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            gravity = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values;
        }
        if (gravity != null && geomagnetic != null) {
            float R[] = new float[9];
            float I[] = new float[9];
            // getRotationMatrix returns false when it cannot build a matrix from the two vectors;
            // that event is then skipped and the display keeps its last state.
            boolean success = SensorManager.getRotationMatrix(R, I, gravity, geomagnetic);
            if (success) {
                float orientation[] = new float[3];
                SensorManager.getOrientation(R, orientation);

                // orientation[0] is the azimuth around the vertical axis in radians, from -pi to
                // pi.
                this.azimuthRadians = orientation[0];
                // Multiplying by 360 / 6.28318 converts radians to degrees; for example, 1.5708
                // rad gives about 90.0.
                float azimuthDegreesRaw = azimuthRadians * 360.0f / 6.28318f;

                // Low-pass filter on the heading, taking the jump across +/-180 degrees into account
                float alpha = 0.05f;
                // In the ordinary branch, smoothed 10 and raw 30 give a difference of 20 and a
                // step of 0.05 × 20 = 1, so smoothed becomes 11.
                float angleDiff = azimuthDegreesRaw - smoothedAzimuth;
                // A difference over 150 degrees is treated as crossing the seam, and the step goes
                // the short way round. Example: smoothed 170 and raw -175 give a difference of
                // -345; raw is negative, so smoothed grows by (180 - 170 + (-175 + 180)) × 0.05 =
                // 0.75 to 170.75, moving toward 180 rather than back through 0.
                if (Math.abs(angleDiff) > 150) {
                    // Mirror case: smoothed -170 and raw 175 give a difference of 345, and
                    // smoothed shrinks by (-170 + 180 + (180 - 175)) × 0.05 = 0.75 to -170.75.
                    if (azimuthDegreesRaw > 0) {
                        smoothedAzimuth -= (smoothedAzimuth + 180 + (180 - azimuthDegreesRaw)) * alpha;
                    } else {
                        smoothedAzimuth += (180 - smoothedAzimuth + (azimuthDegreesRaw + 180)) * alpha;
                    }
                } else {
                    smoothedAzimuth += alpha * angleDiff;
                }
                // Adding 360 before the modulo maps negative headings into 0 to 359. For example,
                // smoothed -30.4 gives 329.6, which rounds to 330, and 359.6 rounds to 360, which
                // becomes 0.
                int azimuthDegrees = Math.round(smoothedAzimuth + 360) % 360;
                degreeText.setText(Integer.toString(azimuthDegrees) + "\u00B0");
                String heading;
                // Eight 45-degree sectors centred on the compass points, with NORTH taking the
                // rest: 338 to 359 and 0 to 22. For example, 330 falls in 293 to 337 and shows
                // NORTH WEST.
                if (azimuthDegrees >= 23 && azimuthDegrees < 68) {
                    heading = "NORTH EAST";
                } else if (azimuthDegrees >= 68 && azimuthDegrees < 113) {
                    heading = "EAST";
                } else if (azimuthDegrees >= 113 && azimuthDegrees < 158) {
                    heading = "SOUTH EAST";
                } else if (azimuthDegrees >= 158 && azimuthDegrees < 203) {
                    heading = "SOUTH";
                } else if (azimuthDegrees >= 203 && azimuthDegrees < 248) {
                    heading = "SOUTH WEST";
                } else if (azimuthDegrees >= 248 && azimuthDegrees < 293) {
                    heading = "WEST";
                } else if (azimuthDegrees >= 293 && azimuthDegrees < 338) {
                    heading = "NORTH WEST";
                } else {
                    heading = "NORTH";
                }
                directionText.setText(heading);
                // The dial turns by the negative heading so its north mark keeps pointing north as
                // the phone turns; the pivot is the image centre.
                RotateAnimation a = new RotateAnimation(this.currentRotation, -smoothedAzimuth,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // Fill-after holds the dial at the end angle, since a view animation does not
                // change the view's own rotation.
                a.setFillAfter(true);
                if (rotationEnabled) {
                    this.compassImage.startAnimation(a);
                } else {
                    this.compassImage.clearAnimation();
                }
                // Stored even when rotation is disabled, so after re-enabling the next animation
                // starts from the current heading.
                this.currentRotation = -smoothedAzimuth;
            }
        }
    }

    /**
     * Acts only on Android 6 and later, where CameraManager.setTorchMode exists; on older versions
     * nothing happens. After the torch turns on, the button image is switched and a partial wake
     * lock is acquired with no timeout. Any exception is printed and not rethrown.
     */
    public void enableTorch() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cameraManager.setTorchMode(cameraId, true);
                torchButton.setImageResource(R.drawable.on);

                PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "myapp:mywakelocktag");
                if(wakeLock != null) {
                    wakeLock.acquire();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            switch (accuracy) {
                case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                    break;
                case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                    break;
                case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                    break;
                case SensorManager.SENSOR_STATUS_UNRELIABLE:
                    break;
                case SensorManager.SENSOR_STATUS_NO_CONTACT:
                    break;
            }
        }
    }


    /**
     * Unregistering here, paired with registration in onResume, stops sensor events while the
     * screen is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // SENSOR_DELAY_GAME delivers events often, and each moves the filtered heading only 5
        // percent of the way. Without both sensors no listener is registered.
        if(hasSensors) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
        }
        // grantRequested is static on PermissionActivity and is reset before the recheck, so each
        // flagged resume asks for storage at most once.
        if (PermissionActivity.grantRequested == 1) {
            PermissionActivity.grantRequested = 0;
            if(!hasStoragePermission()) {
                requestStoragePermission(1022);
            }
        }
    }
}
