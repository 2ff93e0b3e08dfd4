/*
 * Drives CompassActivity under Robolectric and checks the views, intents and finishing state it
 * produces. The inputs are shadow sensor events, shadow camera and permission state, and
 * broadcasts. setUp clears the shared preferences so no stored state carries over, and each test
 * then builds a fresh activity with start(). The torch tests first register a flash-capable camera
 * through startWithTorch, so the activity finds it when it is created. Permission results and
 * dialog button presses are delivered by hand, and the main looper is idled so posted work runs
 * before the assertions. The auto-lock test installs a security manager that turns System.exit
 * into an exception.
 */
package com.normerio.compassflashlightvault.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.normerio.compassflashlightvault.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.security.Permission;

import app.device.PrefsManager;

/** Compass screen: heading, torch, the hidden door, auto-lock and ExitActivity. */
@RunWith(RobolectricTestRunner.class)
public class CompassTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        // commit writes synchronously, so the cleared state is in place before any activity reads
        // it.
        PrefsManager.getInstance(app).prefs.edit().clear().commit();
    }

    private CompassActivity start() {
        // setup() takes the activity through create, start, resume and visible, so views exist and
        // listeners are registered before the test acts on them.
        return Robolectric.buildActivity(CompassActivity.class).setup().get();
    }

    @Test
    public void sensorEventsTurnDialAndShowHeading() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Both sensors are added before start() so the shadow sensor manager already reports them
        // when the activity is created.
        shadowSensors.addSensor(accelerometer);
        shadowSensors.addSensor(magnetometer);
        CompassActivity activity = start();

        // Lying flat with magnetic north along -x, the top of the phone points east.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 0f, 9.81f}).build());
        // The same magnetometer reading is sent 300 times. Afterwards the test expects the text 90
        // degrees, the direction EAST, and a dial rotation within 0.5 of -90, so the dial turns
        // opposite to the heading.
        for (int i = 0; i < 300; i++) {
            shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(magnetometer).setValues(new float[]{-30f, 0f, -40f}).build());
        }

        assertEquals("90\u00B0", ((TextView) activity.findViewById(R.id.degreeView)).getText().toString());
        assertEquals("EAST", ((TextView) activity.findViewById(R.id.directionView)).getText().toString());
        // A non-null animation on the dial image shows that a rotation was started rather than
        // only a text update.
        assertNotNull(activity.findViewById(R.id.imageViewCompass).getAnimation());
        assertEquals(-90f, activity.currentRotation, 0.5f);
    }

    private CompassActivity startWithTorch() {
        // Both the flash feature flag and a camera with id 0 are set up, and the torch assertions
        // read the torch mode of camera 0.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE))
                .addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        return start();
    }

    @Test
    public void torchButtonSwitchesTorchAndIcon() {
        // The camera permission is granted up front, so the first click switches the torch without
        // any request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CompassActivity activity = startWithTorch();
        ImageView torch = activity.findViewById(R.id.ivTorch);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);

        // Each click flips the torch. The icon's source resource is checked alongside the shadow
        // camera's torch mode, so the two must stay in step.
        torch.performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.on, shadowOf(torch.getDrawable()).getCreatedFromResId());

        torch.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.off, shadowOf(torch.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void torchWithoutCameraGrantAsksAndRationaleButtonsWork() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        CompassActivity activity = startWithTorch();
        activity.findViewById(R.id.ivTorch).performClick();
        // 1001 is the request code the activity uses for the camera permission, and every result
        // below is delivered with it.
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(activity.flashEnabled);
        // with no rationale to show (don't ask again) a denial is final: nothing is asked again
        Object asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());

        // With a rationale now due, the same denial shows an AlertDialog instead of ending
        // silently.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        activity.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) latestDialog();
        Object firstAsk = shadowOf(activity).getLastRequestedPermission();
        // The positive button closes the dialog and issues a fresh request with code 1001;
        // assertNotSame proves it is a new request object.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNotSame(firstAsk, shadowOf(activity).getLastRequestedPermission());
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Once the permission is granted, a granted result turns the torch on and switches the
        // icon, without another click.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).getTorchMode("0"));
        assertEquals(R.drawable.on, shadowOf(((ImageView) activity.findViewById(R.id.ivTorch)).getDrawable()).getCreatedFromResId());

        // A later denial with the rationale still due shows the dialog again, and its negative
        // button finishes the activity.
        activity.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Fails the test unless the most recent dialog is a showing AlertDialog, so callers can cast
     * it and press its buttons.
     */
    private static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        return dialog;
    }

    @Test
    public void longPressOnTitleOpensPasscodeScreen() {
        CompassActivity activity = start();
        // A long press on the tooltip view starts NewPassCode and also finishes the compass.
        activity.findViewById(R.id.tvToolTip).performLongClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewPassCode.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** System.exit is turned into an exception so the test JVM survives the auto-lock. */
    private static final class NoExit extends SecurityManager {
        /**
         * All other permission checks are allowed, so installing this manager affects only exit.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // Throwing here stops the exit, and the exception reaches the test's catch block
            // through the broadcast dispatch on idle.
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void homeKeyEndsTaskUnlessKeepAlive() {
        CompassActivity activity = start();
        // Home-key detection is driven by ACTION_CLOSE_SYSTEM_DIALOGS with a reason extra; while
        // keepAlive is true the activity must not react.
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        activity.keepAlive = true;
        app.sendBroadcast(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.keepAlive = false;
        // The previous manager is restored in finally, so later tests run with normal exit
        // handling even if the broadcast throws.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        boolean exited = false;
        try {
            // The copied intent keeps the action and replaces reason with recentapps; with
            // keepAlive false this must reach System.exit, which NoExit turns into the caught
            // exception.
            app.sendBroadcast(new Intent(home).putExtra("reason", "recentapps"));
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException e) {
            exited = true;
        } finally {
            System.setSecurityManager(old);
        }
        assertTrue(exited);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitActivityEndsTask() {
        // create() alone is enough: ExitActivity must already be finishing right after onCreate.
        assertTrue(Robolectric.buildActivity(ExitActivity.class).create().get().isFinishing());
    }
}
