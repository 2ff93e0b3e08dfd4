/*
 * Checks whether fingerprint authentication can run and passes the platform's authentication
 * events to a single FingerprintCallback. isFingerprintReady checks the OS level, the hardware and
 * the enrolled prints, in that order, and reports the first failing check through the callback.
 * The inner AuthCallback forwards the platform's callbacks to the same receiver, mapping error,
 * failure and help to fixed status codes.
 */
package app.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import java.security.KeyStore;
import java.util.UUID;

import javax.crypto.Cipher;

public class FingerprintHelper {
    public FingerprintCallback callback;
    public Context context;

    public FingerprintHelper(Context context, FingerprintCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    public static FingerprintHelper create(Context context, FingerprintCallback callback) {
        return new FingerprintHelper(context, callback);
    }

    /**
     * Returns true only on Android M or later with fingerprint hardware present and at least one
     * print enrolled. Each false result fires exactly one callback method. The context argument is
     * used here, not the stored field.
     */
    public boolean isFingerprintReady(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!FingerprintManagerCompat.from(context).isHardwareDetected()) {
                callback.onNoFingerprintHardware();
                return false;
            }

            if (!FingerprintManagerCompat.from(context).hasEnrolledFingerprints()) {
                callback.onNoFingerprintEnrolled();
                return false;
            }

            return true;
        }
        callback.onFingerprintUnsupported();
        return false;
    }

    public class AuthCallback extends FingerprintManager.AuthenticationCallback {
        @Override
        public void onAuthenticationError(int errMsgId,
                                          CharSequence errString) {
            // An error is reported as status 111 with the platform's message.
            callback.onFingerprintStatus(111, errString.toString());
        }

        @Override
        public void onAuthenticationFailed() {
            // A print that was read but not recognised gives status 100 with a null message, so
            // receivers must check the message for null.
            callback.onFingerprintStatus(100, null);
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId,
                                         CharSequence helpString) {
            // A help hint is reported as status 222 with its text.
            callback.onFingerprintStatus(222, helpString.toString());
        }

        @Override
        public void onAuthenticationSucceeded(
                FingerprintManager.AuthenticationResult result) {
            callback.onAuthenticated(result.getCryptoObject());
        }
    }

    public CancellationSignal cancelSignal;
    public Cipher cipher;
    public boolean listening;
    /** Set just before this app cancels its own scan. */
    public boolean selfCancelled;
    /**
     * Generated once when the class loads, so every helper instance in the process shares the same
     * value.
     */
    public static final String sessionId = UUID.randomUUID().toString();
    public KeyStore keyStore;

}
