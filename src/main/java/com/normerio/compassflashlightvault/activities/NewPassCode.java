/*
 * Unlock screen. It reads the stored passcode, hands passcode entry to NewPassCodeListener, and,
 * on API 23 or later with the useFingerPrint preference on, scans the fingerprint with an AES
 * cipher from the Android key store. The helper's cancelSignal and selfCancelled fields are shared
 * by onCreate, onPause and onResume: onCreate starts a scan, onPause cancels it and sets
 * selfCancelled, and onResume starts a new scan only after such a cancel. FingerprintHelper
 * reports back through the FingerprintCallback methods here, and a match leads to launchNextScreen
 * once an animation ends.
 */
package com.normerio.compassflashlightvault.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import app.core.PermissionActivity;
import app.fingerprint.FingerprintCallback;
import app.fingerprint.FingerprintHelper;

import com.normerio.compassflashlightvault.MyApplication;
import com.normerio.compassflashlightvault.R;
import com.normerio.compassflashlightvault.passcodeview.PasscodeView;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class NewPassCode extends PermissionActivity implements FingerprintCallback {

    /**
     * Stored passcode, or null when nothing is saved under the Passcode key.
     */
    public String passcode;
    public TextView forgetPasscodeText;
    public ImageView fingerprintImage;
    /**
     * Created only on the fingerprint path in onCreate and null otherwise, which onResume checks
     * before use.
     */
    public FingerprintHelper fingerprintHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newpasscode);

        FingerprintManager.CryptoObject cryptoObject = null;
        passcode = prefsManager.prefs.getString("Passcode", null);

        // SDK above LOLLIPOP_MR1 means API 23 or later, where FingerprintManager exists; onPause
        // repeats the same pair of tests.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 &&
                prefsManager.prefs.getBoolean("useFingerPrint", false)) {

            fingerprintHelper = FingerprintHelper.create(this, this);

            if (fingerprintHelper.selfCancelled) {
                CancellationSignal signal = fingerprintHelper.cancelSignal;
                if (signal != null) {
                    fingerprintHelper.selfCancelled = true;
                    signal.cancel();
                    fingerprintHelper.cancelSignal = null;
                }
            }

            // The key and cipher are prepared only when the helper reports fingerprints usable;
            // otherwise no scan starts and no status is reported from here.
            if (fingerprintHelper.isFingerprintReady(fingerprintHelper.context)) {
                FingerprintManager fingerprintManager =
                        (FingerprintManager) fingerprintHelper.context.getSystemService(Context.FINGERPRINT_SERVICE);
                fingerprintHelper.keyStore = null;

                // AES key in the Android key store that can only be used after user authentication
                boolean keyGenerated = false;
                try {
                    fingerprintHelper.keyStore = KeyStore.getInstance("AndroidKeyStore");
                    KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                    // load(null) opens the Android key store, which takes no stream or password.
                    // The key is generated again each time this screen is created.
                    fingerprintHelper.keyStore.load(null);
                    keyGenerator.init(new KeyGenParameterSpec.Builder(FingerprintHelper.sessionId, 3)
                            .setBlockModes("CBC")
                            .setUserAuthenticationRequired(true)
                            .setEncryptionPaddings("PKCS7Padding")
                            .build());
                    keyGenerator.generateKey();
                    // Set only after generateKey returns; any of the listed exceptions leaves it
                    // false, leading to the else branch below.
                    keyGenerated = true;
                } catch (NoSuchAlgorithmException | NoSuchProviderException | KeyStoreException
                        | InvalidAlgorithmParameterException | CertificateException | IOException e) {
                }

                boolean cipherReady = true;
                if (keyGenerated) {
                    try {
                        // The transformation matches the key spec: CBC blocks with PKCS7 padding.
                        fingerprintHelper.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                        try {
                            // The key store is loaded again before the key is fetched by its alias.
                            fingerprintHelper.keyStore.load(null);
                            fingerprintHelper.cipher.init(1,
                                    (SecretKey) fingerprintHelper.keyStore.getKey(FingerprintHelper.sessionId, null));
                        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException
                                | IOException | NoSuchAlgorithmException | InvalidKeyException e) {
                            // Code 111 goes to onFingerprintStatus, which reacts only to 100, so
                            // these failures show nothing on screen.
                            fingerprintHelper.callback.onFingerprintStatus(111, "Failed to generate cipher key for authentication.");
                            cipherReady = false;
                        }
                    } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                        fingerprintHelper.callback.onFingerprintStatus(111, "Failed to generate secrete key for authentication.");
                        cipherReady = false;
                    }
                } else {
                    fingerprintHelper.callback.onFingerprintStatus(111, "Failed to generate secrete key for authentication.");
                    cipherReady = false;
                }

                // cryptoObject stays null exactly when cipherReady is false, and then no scan
                // starts.
                if (cipherReady) {
                    cryptoObject = new FingerprintManager.CryptoObject(fingerprintHelper.cipher);
                }

                if (cryptoObject == null) {
                    fingerprintHelper.callback.onFingerprintStatus(111, "Failed to generate cipher key for authentication.");
                } else {
                    // The new CancellationSignal is stored on the helper as the call is made, so
                    // onPause can cancel this scan.
                    fingerprintManager.authenticate(cryptoObject,
                            fingerprintHelper.cancelSignal = new CancellationSignal(), 0,
                            fingerprintHelper.new AuthCallback(), null);
                }
            }

        } else {
            MyApplication app = MyApplication.instance;
        }

        PasscodeView passcodeView = findViewById(R.id.passcodeView);
        TextView passcodeText = passcodeView.findViewById(R.id.tv_input_tip);
        fingerprintImage = passcodeView.findViewById(R.id.fingureImage);

        passcodeView.findViewById(R.id.cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        forgetPasscodeText = passcodeView.findViewById(R.id.tvForgetPasscode);

        // With no stored passcode, the view is put in mode 0.
        if (passcode == null || passcode.length() < 0)
            passcodeView.mode = 0;

        // Below API 23 the fingerprint icon is hidden, whatever the maker.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") && Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            fingerprintImage.setVisibility(View.GONE);

        passcodeView.listener = new NewPassCodeListener(this, passcodeView);

        // ForgetPasscodeActivity opens over this screen, which is not finished, so back returns
        // here.
        forgetPasscodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NewPassCode.this, ForgetPasscodeActivity.class));
            }
        });
    }

    /**
     * Chooses the next screen by whether MyApplication.settingsDir exists on disk:
     * ChangeDirActivity if it does, otherwise StoragePermissionActivity with FROM_PASSCODE set to
     * YES. finish() then removes this screen so back cannot return to it.
     */
    public static void launchNextScreen(NewPassCode activity) {
        File file = new File(MyApplication.settingsDir);
        if ( file.exists() ) {
            activity.startActivity(new Intent(activity.getApplicationContext(), ChangeDirActivity.class));
        } else {
            activity.startActivity(new Intent(activity.getApplicationContext(), StoragePermissionActivity.class).putExtra("FROM_PASSCODE", "YES"));
        }
        activity.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The same guard as onCreate, so the helper exists when it passes. selfCancelled marks a
        // pause-driven cancel, and clearing cancelSignal lets onResume's test pass.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 &&
                prefsManager.prefs.getBoolean("useFingerPrint", false)) {
            FingerprintHelper helper = fingerprintHelper;
            CancellationSignal signal = helper.cancelSignal;
            if (signal != null) {
                helper.selfCancelled = true;
                signal.cancel();
                helper.cancelSignal = null;
            }
        }
    }

    @Override
    public void onFingerprintStatus(int i, String str) {
        // Only status 100 gets feedback. The icon turns red and shakes sideways for 1000 ms
        // through ten keyframes whose amplitude falls from 25 to 15, 6 and 0 px; then the normal
        // icon returns and a toast shows.
        if (i == 100) {
            fingerprintImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.red_fingure));

            ObjectAnimator animator = ObjectAnimator.ofFloat(fingerprintImage, "translationX",
                    new float[]{0.0f, 25.0f, -25.0f, 25.0f, -25.0f, 15.0f, -15.0f, 6.0f, -6.0f, 0.0f})
                    .setDuration(1000);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    fingerprintImage.setImageDrawable(ContextCompat.getDrawable(NewPassCode.this, R.drawable.setting_finger));
                    MyApplication.showToast("Fingerprint can not recognize");
                }
            });
            animator.start();
        }
    }

    @Override
    public void onAuthenticated(FingerprintManager.CryptoObject cryptoObject) {
        // Brings the icon to full opacity and scale, then clears MyApplication.initialized before
        // moving on.
        fingerprintImage
                .animate()
                .alpha(1.0f)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        // The next screen, the real vault's, opens only after the 500 ms animation ends.
                        MyApplication.initialized = false;
                        launchNextScreen(NewPassCode.this);
                    }
                })
                .start();
    }

    @Override
    public void onNoFingerprintHardware() {

    }

    @Override
    public void onNoFingerprintEnrolled() {
        // Turning the preference off makes later onCreate and onPause calls skip the fingerprint
        // path; apply() saves in the background.
        SharedPreferences.Editor p = prefsManager.prefs.edit();

        p.putBoolean("useFingerPrint", false);
        p.apply();
    }

    @Override
    public void onFingerprintUnsupported() {
        MyApplication app = MyApplication.instance;
    }

    public void onClose(View v) {
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A scan that onPause cancelled starts again with the same cipher.
        FingerprintHelper helper = fingerprintHelper;
        // On the first resume after onCreate, cancelSignal is still set from the running scan, so
        // no second scan starts. After onPause it is null and selfCancelled is true.
        if (helper != null && helper.selfCancelled && helper.cancelSignal == null) {
            // Clearing the flag keeps a later resume without a pause from starting another scan.
            helper.selfCancelled = false;
            ((FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE)).authenticate(
                    new FingerprintManager.CryptoObject(helper.cipher),
                    helper.cancelSignal = new CancellationSignal(), 0, helper.new AuthCallback(), null);
        }
    }
}
