/*
 * Drives the lock screens under Robolectric and checks what each one leaves behind: shared
 * preferences, the next started intent, and folders on the sandbox external storage. setUp wipes
 * the same preferences object the screens use and zeroes a static grant counter, so tests can't
 * see each other's passcodes. Small helpers tap the keypad, read the tip text and pop the next
 * started activity. The passcode, fingerprint, forgot-passcode and security-question paths are
 * expected to end at the storage permission gate. The move tests build an old settings folder and
 * expect its two vault folders to be re-created under FileStorage with ".aes" names. An in-memory
 * "AndroidKeyStore" provider is registered only while the fingerprint test runs.
 */
package com.normerio.compassflashlightvault.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.Process;
import android.security.keystore.KeyGenParameterSpec;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.normerio.compassflashlightvault.MyApplication;
import com.normerio.compassflashlightvault.R;
import com.normerio.compassflashlightvault.passcodeview.PasscodeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import app.core.FileStorage;
import app.core.PermissionActivity;
import app.core.PermissionDialog;
import app.device.FolderChooser;
import app.device.PrefsManager;

/** The lock: set, unlock, fake unlock, fingerprint, forgot passcode, security question, storage gate, data move. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    /**
     * Class name that a finished setup or unlock is expected to start next; comparing against it
     * checks that the storage permission gate comes before home.
     */
    private static final String GATE = StoragePermissionActivity.class.getName();
    private Application app;
    /**
     * Same SharedPreferences instance that PrefsManager hands the activities, so values written
     * here are what the screens read, and their writes show up here.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Gives the sandbox a real external storage folder, so the settings and vault paths used
        // by the move tests can be created on disk.
        ShadowEnvironment.addExternalDir("sdcard");
        prefs = PrefsManager.getInstance(app).prefs;
        // commit() writes synchronously, so the cleared state is in place before the activity
        // under test reads it.
        prefs.edit().clear().commit();
        // Static fields outlive a single test method, so the counter is zeroed here rather than
        // trusted to start at 0.
        PermissionActivity.grantRequested = 0;
    }

    private static void idle() {
        // idleFor advances the clock by three seconds, so tasks posted with a delay up to that
        // length run too, not only ready ones, before the assertions look at intents or
        // preferences.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Taps the digits, then OK, on the passcode keypad. */
    private static void type(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            // Looks up the button ids "number0" to "number9" by name at runtime; a character with
            // no matching button gives no view, and the click then fails.
            int id = activity.getResources().getIdentifier("number" + c, "id", activity.getPackageName());
            activity.findViewById(id).performClick();
        }
        // OK submits whatever was typed, including entries that are too short, which the rejection
        // tests rely on.
        activity.findViewById(R.id.key_ok).performClick();
    }

    private static String tip(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_input_tip)).getText().toString();
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // gives the following one, or null when nothing else was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static NewPassCode passcodeScreen() {
        // setup() takes the activity through create, start and resume, so the keypad views are
        // attached and clickable.
        return Robolectric.buildActivity(NewPassCode.class).setup().get();
    }

    private void setStorageAccess(boolean granted) {
        // Sets the all-files-access app op for this uid and package: MODE_ALLOWED means granted,
        // MODE_ERRORED means refused, which is what the gate and the move screen read.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                Process.myUid(), app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    @Test
    public void firstPasscodeIsAskedTwiceThenSaved() {
        NewPassCode activity = passcodeScreen();
        type(activity, "1234");
        // The first entry only moves the keypad to its confirm stage; nothing is saved yet.
        assertEquals("Re-enter passcode", tip(activity));
        type(activity, "1234");
        // The save and the navigation are expected only after the main looper has run.
        idle();
        assertEquals("1234", prefs.getString("Passcode", null));
        assertTrue(prefs.getBoolean("dialog_tooltip", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GATE, next.getComponent().getClassName());
        // The gate is told through the FROM_PASSCODE extra that it was reached from passcode
        // setup.
        assertEquals("YES", next.getStringExtra("FROM_PASSCODE"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingPasscodeRejectsShortEntryAndMismatchOnConfirm() {
        NewPassCode activity = passcodeScreen();
        PasscodeView view = activity.findViewById(R.id.passcodeView);
        type(activity, "12");
        // Two digits are rejected at stage 0 with the view's short message, and the keypad stays
        // on the first entry.
        assertEquals(view.shortMessage, tip(activity));
        assertEquals(0, view.stage);

        type(activity, "1234");
        // "1234" then "5678": the confirm doesn't match, so the whole entry restarts. Nothing is
        // saved, the dots are cleared, the reset message shows and no screen opens.
        type(activity, "5678");
        idle();
        assertNull(prefs.getString("Passcode", null));
        assertEquals(view.resetMessage, tip(activity));
        assertEquals(0, view.dotContainer.getChildCount());
        assertNull(next(activity));
    }

    @Test
    public void realPasscodeOpensVaultFakeOpensDecoyWrongOpensNothing() {
        prefs.edit().putString("Passcode", "1234").putString("FakePasscode", "9999").commit();
        // Set before a real unlock, which is expected to clear it; the decoy passcode sets it
        // again below.
        MyApplication.initialized = true;
        NewPassCode real = passcodeScreen();
        type(real, "1234");
        idle();
        assertFalse(MyApplication.initialized);
        assertEquals(GATE, next(real));

        // With the old settings folder present, the way leads through the data move.
        assertTrue(new File(MyApplication.settingsDir).mkdirs());
        NewPassCode fake = passcodeScreen();
        type(fake, "9999");
        idle();
        assertTrue(MyApplication.initialized);
        assertEquals(ChangeDirActivity.class.getName(), next(fake));

        NewPassCode wrong = passcodeScreen();
        type(wrong, "5555");
        idle();
        // A code matching neither stored value gives a toast and the retry tip, and opens nothing.
        assertEquals("Wrong!!", ShadowToast.getTextOfLatestToast());
        assertEquals(((PasscodeView) wrong.findViewById(R.id.passcodeView)).retryMessage, tip(wrong));
        assertNull(next(wrong));
    }

    /** Robolectric has no "AndroidKeyStore": an in-memory one for the fingerprint path. */
    public static final class TestKeyStoreProvider extends Provider {
        /**
         * One static map shared by every Generator and Store, so a key generated under an alias
         * can be read back through the key store; nothing in this file clears it.
         */
        static final Map<String, Key> KEYS = new HashMap<>();

        TestKeyStoreProvider() {
            // Registered under the platform key store's name, so lookups that ask for
            // "AndroidKeyStore" by provider name reach these services.
            super("AndroidKeyStore", "1.0", "test key store");
            // newInstance is overridden to build the Spi directly instead of leaving it to the
            // default reflective construction by class name.
            putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null) {
                @Override
                public Object newInstance(Object parameter) {
                    return new Store();
                }
            });
            putService(new Service(this, "KeyGenerator", "AES", Generator.class.getName(), null, null) {
                @Override
                public Object newInstance(Object parameter) {
                    return new Generator();
                }
            });
        }

        static final class Generator extends KeyGeneratorSpi {
            String alias;

            @Override protected void engineInit(SecureRandom random) {}
            @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
                // The alias is taken from the KeyGenParameterSpec; a spec of any other type makes
                // this cast throw ClassCastException.
                alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
            }
            /**
             * The other init forms leave the alias unchanged, so a key generated after them is
             * stored under whatever alias was set last, or null.
             */
            @Override protected void engineInit(int keysize, SecureRandom random) {}
            @Override protected SecretKey engineGenerateKey() {
                // A fixed 16-byte AES key is stored under the alias, so engineGetKey returns this
                // same object later.
                SecretKey key = new SecretKeySpec(new byte[16], "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        static final class Store extends KeyStoreSpi {
            /**
             * Only key entries exist; certificate lookups return null, and load and store do
             * nothing, so the contents live only in KEYS.
             */
            @Override public Key engineGetKey(String a, char[] p) { return KEYS.get(a); }
            @Override public Certificate[] engineGetCertificateChain(String a) { return null; }
            @Override public Certificate engineGetCertificate(String a) { return null; }
            @Override public Date engineGetCreationDate(String a) { return null; }
            @Override public void engineSetKeyEntry(String a, Key key, char[] p, Certificate[] c) { KEYS.put(a, key); }
            /**
             * The byte-array form of key entry is ignored and stores nothing.
             */
            @Override public void engineSetKeyEntry(String a, byte[] key, Certificate[] c) {}
            @Override public void engineSetCertificateEntry(String a, Certificate c) {}
            @Override public void engineDeleteEntry(String a) { KEYS.remove(a); }
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
            @Override public boolean engineContainsAlias(String a) { return KEYS.containsKey(a); }
            @Override public int engineSize() { return KEYS.size(); }
            @Override public boolean engineIsKeyEntry(String a) { return KEYS.containsKey(a); }
            @Override public boolean engineIsCertificateEntry(String a) { return false; }
            @Override public String engineGetCertificateAlias(Certificate c) { return null; }
            @Override public void engineStore(OutputStream o, char[] p) {}
            @Override public void engineLoad(InputStream i, char[] p) {}
        }
    }

    @Test
    public void fingerprintUnlocksWhenTurnedOn() {
        prefs.edit().putString("Passcode", "1234").putBoolean("useFingerPrint", true).commit();
        // The screen needs the fingerprint feature, detected hardware and one enrolled fingerprint
        // (next lines) before it offers fingerprint unlock.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        // addProvider appends at the end of the provider list; no other provider here uses this
        // name, so lookups by name find this one.
        Security.addProvider(new TestKeyStoreProvider());
        try {
            MyApplication.initialized = true; // a decoy session was open before
            ActivityController<NewPassCode> controller = Robolectric.buildActivity(NewPassCode.class).setup();
            NewPassCode activity = controller.get();
            // leaving the screen cancels the scan, and coming back starts it again
            controller.pause().resume();
            fingerprints.authenticationSucceeds();
            idle();
            assertEquals(GATE, next(activity));
            assertFalse(MyApplication.initialized);
        } finally {
            // Removing the provider by name in finally keeps it out of later tests even when an
            // assertion fails.
            Security.removeProvider("AndroidKeyStore");
        }
    }

    @Test
    public void forgotPasscodeLeadsThroughAnswerToNewPasscode() {
        prefs.edit().putString("Passcode", "1234").putString("SecurityAnswer", "Rex").commit();
        NewPassCode lock = passcodeScreen();
        lock.findViewById(R.id.tvForgetPasscode).performClick();
        Intent forget = shadowOf(lock).getNextStartedActivity();
        assertEquals(ForgetPasscodeActivity.class.getName(), forget.getComponent().getClassName());

        ForgetPasscodeActivity question = Robolectric.buildActivity(ForgetPasscodeActivity.class, forget).setup().get();
        // " rEX " is expected to match the stored "Rex", so the answer check ignores case and
        // surrounding spaces.
        question.answerField.setText(" rEX ");
        question.answerButton.performClick();
        Intent change = shadowOf(question).getNextStartedActivity();
        assertEquals(ChangePasscode.class.getName(), change.getComponent().getClassName());

        ChangePasscode reset = Robolectric.buildActivity(ChangePasscode.class, change).setup().get();
        reset.newPasscodeField.setText("567890");
        reset.reenterPasscodeField.setText("567890");
        reset.changeButton.performClick();
        assertEquals("567890", prefs.getString("Passcode", null));
        Intent back = shadowOf(reset).getNextStartedActivity();
        assertEquals(NewPassCode.class.getName(), back.getComponent().getClassName());

        // Built from the intent the reset screen started, so any extras it carries reach the lock
        // screen.
        NewPassCode again = Robolectric.buildActivity(NewPassCode.class, back).setup().get();
        type(again, "567890");
        idle();
        assertEquals(GATE, next(again));
    }

    @Test
    public void wrongOrEmptyAnswerShowsError() {
        prefs.edit().putString("SecurityAnswer", "Rex").commit();
        ForgetPasscodeActivity activity = Robolectric.buildActivity(ForgetPasscodeActivity.class).setup().get();
        activity.answerField.setText("cat");
        activity.answerButton.performClick();
        assertEquals("Incorrect answer", activity.answerField.getError().toString());
        // Blank input counts as no answer and gets "Please enter answer" instead of "Incorrect
        // answer".
        activity.answerField.setText("  ");
        activity.answerButton.performClick();
        assertEquals("Please enter answer", activity.answerField.getError().toString());
        assertNull(next(activity));
    }

    @Test
    public void changePasscodeRejectsShortOrMismatchedEntry() {
        prefs.edit().putString("Passcode", "1234").commit();
        ChangePasscode activity = Robolectric.buildActivity(ChangePasscode.class).setup().get();
        // Three digits are rejected with an error on the new-passcode layout; the mismatch below
        // puts its error on the re-enter layout, and the stored "1234" is kept.
        activity.newPasscodeField.setText("567");
        activity.reenterPasscodeField.setText("567");
        activity.changeButton.performClick();
        assertEquals("Enter new 4 digit passcode", activity.newPasscodeLayout.getError().toString());

        activity.newPasscodeField.setText("5678");
        activity.reenterPasscodeField.setText("5679");
        activity.changeButton.performClick();
        assertEquals("Passcode and confirm passcode not match",
                activity.reenterPasscodeLayout.getError().toString());
        assertEquals("1234", prefs.getString("Passcode", null));
        assertNull(next(activity));
    }

    @Test
    public void securityQuestionSavesNumberTrimmedAnswerAndMail() {
        SecurityQuestionActivity activity = Robolectric.buildActivity(SecurityQuestionActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.security_question_spinner)).setSelection(2);
        // Runs the spinner's pending selection callback before the save button is clicked; the
        // saved number 2 is the selected position.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.txtbx_security_question)).setText("  Rex  ");
        ((EditText) activity.findViewById(R.id.edtRecoveryMail)).setText(" me@example.org ");
        activity.findViewById(R.id.btn_security_question).performClick();
        assertEquals(2, prefs.getInt("SecurityQuestionNumber", -1));
        assertEquals("Rex", prefs.getString("SecurityAnswer", null));
        assertEquals("me@example.org", prefs.getString("recovery_email", null));
        assertEquals(GATE, next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storageGateOpensHomeOnceGranted() {
        setStorageAccess(true);
        StoragePermissionActivity granted = Robolectric.buildActivity(StoragePermissionActivity.class).setup().get();
        // With access already granted, the gate goes straight on to home during setup.
        assertEquals(HomeActivity.class.getName(), next(granted));

        setStorageAccess(false);
        ActivityController<StoragePermissionActivity> controller =
                Robolectric.buildActivity(StoragePermissionActivity.class).setup();
        StoragePermissionActivity gate = controller.get();
        gate.findViewById(R.id.btnSEttings).performClick();
        // When access is refused, the settings button opens the system's all-files-access screen
        // for this app.
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION",
                shadowOf(gate).getNextStartedActivity().getAction());
        setStorageAccess(true);
        // Resuming after the grant makes the gate check again and open home.
        controller.pause().resume();
        assertEquals(HomeActivity.class.getName(), next(gate));

        setStorageAccess(false);
        StoragePermissionActivity exit = Robolectric.buildActivity(StoragePermissionActivity.class).setup().get();
        exit.findViewById(R.id.btnExitApp).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void oldDataMovesIntoVaultAfterAllFilesGrant() throws IOException {
        File old = new File(MyApplication.settingsDir);
        // Both old vault folders get a note.txt whose content is the folder's name.
        for (String folder : new String[]{"CompassVault", "FakeCompassVault"}) {
            assertTrue(new File(old, folder).mkdirs());
            try (FileWriter writer = new FileWriter(new File(old, folder + "/note.txt"))) {
                writer.write(folder);
            }
        }
        // AsyncTask work runs on the calling thread, so the move is complete when the lifecycle
        // call that starts it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        setStorageAccess(false);
        ActivityController<ChangeDirActivity> controller = Robolectric.buildActivity(ChangeDirActivity.class).setup();
        ChangeDirActivity activity = controller.get();
        ((PermissionDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        // Drops whatever the OK button started, so next() at the end sees only what follows the
        // move.
        shadowOf(activity).clearNextStartedActivities();
        setStorageAccess(true);
        // Granting, then resuming, starts the move; the old folder is expected to be gone once
        // both copies succeed.
        controller.pause().resume();
        idle();
        // FileStorage stores vault files with an ".aes" suffix.
        assertTrue(new File(FileStorage.rootDir, "CompassVault/note.txt.aes").exists());
        assertTrue(new File(FileStorage.rootDir, "FakeCompassVault/note.txt.aes").exists());
        assertFalse(old.exists());
        assertEquals(HomeActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedMoveKeepsTheOldData() throws IOException {
        File old = new File(MyApplication.settingsDir);
        File kept = new File(old, "CompassVault/b.txt");
        File decoy = new File(old, "FakeCompassVault/note.txt");
        for (File f : new File[]{kept, decoy}) {
            assertTrue(f.getParentFile().mkdirs());
            // Each file's content is its own name.
            Files.write(f.toPath(), f.getName().getBytes());
        }
        // Creates the vault folders, so the symlink below can be placed inside appDir.
        FileStorage.initDirectories();
        // storage is full for b.txt's vault copy
        Files.createSymbolicLink(new File(FileStorage.appDir, "b.txt.aes").toPath(), Paths.get("/dev/full"));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        setStorageAccess(true);
        ChangeDirActivity activity = Robolectric.buildActivity(ChangeDirActivity.class).setup().get();
        idle();
        // The old FakeCompassVault goes to fakeAppDir, and the failed b.txt stays where it was,
        // yet home still opens.
        assertTrue(new File(FileStorage.fakeAppDir, "note.txt.aes").exists());
        assertTrue(kept.exists());
        assertEquals(HomeActivity.class.getName(), next(activity));

        // a folder with subfolders is deleted, and said to be
        assertTrue(FolderChooser.deleteRecursive(old));
        assertFalse(old.exists());
    }
}
