/*
 * Receives the outcomes that FingerprintHelper reports: the setup failures, the status codes 100,
 * 111 and 222, and success together with its CryptoObject.
 */
package app.fingerprint;

import android.hardware.fingerprint.FingerprintManager;

public interface FingerprintCallback {
    void onNoFingerprintHardware();
    void onNoFingerprintEnrolled();
    void onFingerprintUnsupported();
    void onFingerprintStatus(int statusCode, String message);
    void onAuthenticated(FingerprintManager.CryptoObject cryptoObject);
}
