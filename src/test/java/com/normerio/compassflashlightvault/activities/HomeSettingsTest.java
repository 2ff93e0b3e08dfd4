/*
 * Exercises the vault home screen and the vault settings screen under Robolectric. On home it
 * checks the navigation intents, the first-open security prompt and banner, rating, and ads. On
 * settings it checks passcode and fake-passcode validation, security questions, fingerprint
 * toggling, and the panels and dialogs. setUp clears the shared preferences, resets the static
 * MyApplication.initialized flag and rebuilds the FileStorage directories, since that static state
 * would otherwise carry over between tests. Most home tests store key_first_time_open as true
 * first, so the delayed first-open prompt stays away. Settings tests open a row with open(), take
 * the InfoDialog it shows and drive it through save(), which returns the first field error.
 * Activity results are handed between screens with receiveResult, and the main looper is idled
 * after clicks so posted work runs before assertions.
 */
package com.normerio.compassflashlightvault.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.normerio.compassflashlightvault.MyApplication;
import com.normerio.compassflashlightvault.R;
import com.normerio.compassflashlightvault.notes.ListNotesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;
import java.util.ArrayList;

import app.ads.AdManager;
import app.core.FileStorage;
import app.core.InfoDialog;
import app.core.RateDialog;
import app.device.PrefsManager;

/** The vault home screen and the vault settings. */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingsTest {

    private Application app;
    /**
     * This is the same preferences object the activities read through PrefsManager, so values
     * written here are what they see.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PrefsManager.getInstance(app).prefs;
        prefs.edit().clear().commit();
        // decoyModeShowsFakeFolderAndHidesRealEntries sets this static flag to true, so every test
        // starts again from the non-decoy state.
        MyApplication.initialized = false;
        // Rebuilds the static directory fields; the settings tests compare displayed paths against
        // FileStorage.appDir, fakeAppDir and rootDir.
        FileStorage.initDirectories();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private VaultSettingActivity settings() {
        return Robolectric.buildActivity(VaultSettingActivity.class).setup().get();
    }

    /**
     * Clicks the first view in the whole window whose text contains the given string; if nothing
     * matches, get(0) throws and the test fails.
     */
    private static void clickText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Idling lets work posted by the click, such as starting an activity or showing a dialog,
        // run before the caller asserts.
        idle();
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so repeated calls walk through the
        // starts in order and give null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static InfoDialog infoDialog() {
        // Returns null if no dialog was shown; the cast fails if the latest dialog is of another
        // type.
        return (InfoDialog) ShadowDialog.getLatestDialog();
    }

    /** Opens a settings row and returns the dialog it shows. */
    private static InfoDialog open(Activity activity, int row) {
        activity.findViewById(row).performClick();
        idle();
        return infoDialog();
    }

    private static EditText field(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    /** Fills the change_passcode fields (current, new, confirm), presses Save, and returns the error shown, if any. */
    private static CharSequence save(InfoDialog dialog, String current, String code, String confirm) {
        // Errors from an earlier call are cleared first; otherwise a stale error would be reported
        // again for this attempt.
        for (int id : new int[]{R.id.edtCurrentPasscode, R.id.edtPassCode, R.id.edtConfirmPassCode}) {
            field(dialog, id).setError(null);
        }
        field(dialog, R.id.edtCurrentPasscode).setText(current);
        field(dialog, R.id.edtPassCode).setText(code);
        field(dialog, R.id.edtConfirmPassCode).setText(confirm);
        dialog.okButton.performClick();
        idle();
        // Fields are checked in the order current, new, confirm, and the first one with an error
        // wins. Null means no field showed an error, which the success cases expect.
        for (int id : new int[]{R.id.edtCurrentPasscode, R.id.edtPassCode, R.id.edtConfirmPassCode}) {
            if (field(dialog, id).getError() != null) return field(dialog, id).getError();
        }
        return null;
    }

    // ---- Home ----

    @Test
    public void homeShowsTitleAndOpensEachScreen() {
        // With the first-open flag already true, no security prompt appears, so the clicks reach
        // the home rows.
        prefs.edit().putBoolean("key_first_time_open", true).commit();
        HomeActivity activity = home();
        assertEquals("Secret Gallery", activity.getSupportActionBar().getTitle().toString());

        clickText(activity, app.getString(R.string.home_images));
        Intent images = next(activity);
        assertEquals(HidePhotoVideoActivity.class.getName(), images.getComponent().getClassName());
        // Images and videos open the same activity, told apart by the Type extra: Image or Video.
        assertEquals("Image", images.getStringExtra("Type"));
        clickText(activity, app.getString(R.string.home_videos));
        assertEquals("Video", next(activity).getStringExtra("Type"));
        clickText(activity, app.getString(R.string.home_audio));
        assertEquals(HiddenAudioActivity.class.getName(), next(activity).getComponent().getClassName());
        clickText(activity, app.getString(R.string.home_notes));
        assertEquals(ListNotesActivity.class.getName(), next(activity).getComponent().getClassName());
        clickText(activity, app.getString(R.string.home_settings));
        // Settings is started for a result with request code 1021; that result later updates the
        // security banner.
        assertEquals(1021, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void firstOpenWithoutAnswerOffersSecuritySetup() {
        HomeActivity activity = home();
        // Opening once stores key_first_time_open as true, even though no answer was given.
        assertTrue(prefs.getBoolean("key_first_time_open", false));
        // The prompt appears only after a delay, and 500 ms of main-looper time is enough for it
        // to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        InfoDialog dialog = infoDialog();
        assertEquals("Security setup", dialog.titleView.getText().toString());
        assertEquals("Later", dialog.cancelButton.getText().toString());
        dialog.okButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(SecurityQuestionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Later only closes it; a second open never asks again.
        prefs.edit().putBoolean("key_first_time_open", false).commit();
        HomeActivity again = home();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        InfoDialog later = infoDialog();
        // Later only closes the dialog; no activity is started for a result.
        later.cancelButton.performClick();
        assertFalse(later.isShowing());
        assertNull(shadowOf(again).getNextStartedActivityForResult());
        // This third open sees the flag stored by the second one. After 1000 ms the latest dialog
        // is still the one dismissed above, so no new prompt was shown.
        home();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(later, infoDialog());
    }

    @Test
    public void firstOpenWithAnswerSkipsThePrompt() {
        // A saved security answer suppresses the prompt even though key_first_time_open was never
        // set.
        prefs.edit().putString("SecurityAnswer", "rex").commit();
        home();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void securityBannerFollowsTheSavedAnswer() {
        prefs.edit().putBoolean("key_first_time_open", true).commit();
        HomeActivity activity = home();
        View banner = activity.findViewById(R.id.rlSecuritySetupAlert);
        assertEquals(View.VISIBLE, banner.getVisibility());

        activity.findViewById(R.id.btnFixIt).performClick();
        Intent fix = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SecurityQuestionActivity.class.getName(), fix.getComponent().getClassName());
        // Cancelled or unsaved: the banner stays.
        shadowOf(activity).receiveResult(fix, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, banner.getVisibility());
        prefs.edit().putString("SecurityAnswer", "   ").commit();
        shadowOf(activity).receiveResult(fix, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The question screen is built from the intent the banner started. Its result code is then
        // forwarded back to home by hand, which hides the banner.
        SecurityQuestionActivity question = Robolectric.buildActivity(SecurityQuestionActivity.class, fix).setup().get();
        ((EditText) question.findViewById(R.id.txtbx_security_question)).setText("rex");
        question.findViewById(R.id.btn_security_question).performClick();
        assertEquals("rex", prefs.getString("SecurityAnswer", null));
        shadowOf(activity).receiveResult(fix, shadowOf(question).getResultCode(), null);
        assertEquals(View.GONE, banner.getVisibility());

        // A later visit with an answer saved starts without the banner.
        assertEquals(View.GONE, home().findViewById(R.id.rlSecuritySetupAlert).getVisibility());
    }

    @Test
    public void securityQuestionSavedInSettingsReturnsOkToHome() {
        prefs.edit().putBoolean("key_first_time_open", true).commit();
        HomeActivity activity = home();
        clickText(activity, app.getString(R.string.home_settings));
        Intent toSettings = shadowOf(activity).getNextStartedActivityForResult().intent;

        VaultSettingActivity settings = Robolectric.buildActivity(VaultSettingActivity.class, toSettings).setup().get();
        InfoDialog dialog = open(settings, R.id.rlSequrityQuestion);
        assertEquals("Change security question", dialog.titleView.getText().toString());
        EditText answer = dialog.findViewById(R.id.edtAnswer);
        // An empty answer sets the error Enter answer on the field and keeps the dialog open.
        dialog.okButton.performClick();
        assertEquals("Enter answer", answer.getError().toString());
        assertTrue(dialog.isShowing());
        ((Spinner) dialog.findViewById(R.id.spQuestions)).setSelection(2);
        // The answer is saved trimmed as rex, and spinner position 2 is stored as
        // SecurityQuestionNumber.
        answer.setText(" rex ");
        dialog.okButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("rex", prefs.getString("SecurityAnswer", null));
        assertEquals(2, prefs.getInt("SecurityQuestionNumber", -1));
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        // A successful save sets RESULT_OK on settings; forwarding that result to home under the
        // original intent hides the banner.
        shadowOf(activity).receiveResult(toSettings, shadowOf(settings).getResultCode(), null);
        assertEquals(View.GONE, activity.findViewById(R.id.rlSecuritySetupAlert).getVisibility());
    }

    @Test
    public void rateDialogOpensStoreOrCancelsAndResetsCounter() {
        prefs.edit().putBoolean("key_first_time_open", true).commit();
        HomeActivity activity = home();
        // The rate counter lives in appRater's preferences. Setting it to 5 lets the test see
        // either button reset it to 0.
        SharedPreferences rater = activity.appRater.prefs;
        rater.edit().putInt("_rate_counter", 5).commit();
        clickText(activity, app.getString(R.string.home_rate));
        RateDialog dialog = (RateDialog) ShadowDialog.getLatestDialog();
        assertEquals("Cancel", dialog.negativeButton.getText().toString());
        dialog.positiveButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, rater.getInt("_rate_counter", -1));
        Intent store = next(activity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The positive button starts ACTION_VIEW on the market details URI built from the package
        // name.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        rater.edit().putInt("_rate_counter", 5).commit();
        clickText(activity, app.getString(R.string.home_rate));
        dialog = (RateDialog) ShadowDialog.getLatestDialog();
        dialog.negativeButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, rater.getInt("_rate_counter", -1));
        // Cancel resets the counter too, but starts nothing.
        assertNull(next(activity));
    }

    @Test
    public void backFromHomeReturnsToCompass() {
        prefs.edit().putBoolean("key_first_time_open", true).commit();
        HomeActivity activity = home();
        activity.onBackPressed();
        Intent compass = next(activity);
        assertEquals(CompassActivity.class.getName(), compass.getComponent().getClassName());
        // Bitwise test of the flags: the compass intent must carry FLAG_ACTIVITY_CLEAR_TOP, and
        // home finishes.
        assertTrue((compass.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nativeAdSlotAndInterstitialStayHidden() {
        prefs.edit().putBoolean("key_first_time_open", true).commit();
        // Even with FROM_PASSCODE set to yes and a second of looper time, the native ad template
        // stays GONE. No interstitial is loaded and no dialog or activity appears.
        Intent fromPasscode = new Intent(app, HomeActivity.class).putExtra("FROM_PASSCODE", "yes");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, fromPasscode).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, activity.findViewById(R.id.tmplate).getVisibility());
        assertNull(AdManager.interstitial);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(next(activity));
    }

    // ---- Settings ----

    @Test
    public void fakePasscodeCreateRules() {
        // Only a real passcode is stored, so both the label and the dialog offer to create a fake
        // passcode.
        prefs.edit().putString("Passcode", "1234").commit();
        VaultSettingActivity activity = settings();
        assertEquals("Create Fake Passcode", activity.fakePasscodeLabel.getText().toString());
        InfoDialog dialog = open(activity, R.id.rlChangeFakePasscode);
        assertEquals("Create Fake Passcode", dialog.titleView.getText().toString());

        // Rules are checked in this order: current empty, fake empty, confirm empty, fake and
        // confirm differ, current wrong, fake equal to the real passcode. Each call fills one more
        // field, so the next rule is reached.
        assertEquals("Enter current passcode", save(dialog, "", "", "").toString());
        assertEquals("Enter fake passcode", save(dialog, "1234", "", "").toString());
        assertEquals("Enter confirm fake passcode", save(dialog, "1234", "5555", "").toString());
        assertEquals("Fake passcode does not match with Confirm passcode", save(dialog, "1234", "5555", "5556").toString());
        assertEquals("wrong passcode", save(dialog, "9999", "5555", "5555").toString());
        // A wrong current passcode also empties the current field.
        assertEquals("", field(dialog, R.id.edtCurrentPasscode).getText().toString());
        assertEquals("enter fake passcode different than passcode", save(dialog, "1234", "1234", "1234").toString());
        // None of the rejected attempts stored a fake passcode.
        assertNull(prefs.getString("FakePasscode", null));

        // " 5555 " is trimmed, matches the confirm value 5555 and is saved as 5555. The dialog
        // then closes and the label switches to Change.
        assertNull(save(dialog, "1234", " 5555 ", "5555"));
        assertFalse(dialog.isShowing());
        assertEquals("5555", prefs.getString("FakePasscode", null));
        assertEquals("Change Fake Passcode", activity.fakePasscodeLabel.getText().toString());
    }

    @Test
    public void fakePasscodeChangeRules() {
        prefs.edit().putString("Passcode", "1234").putString("FakePasscode", "5555").commit();
        VaultSettingActivity activity = settings();
        assertEquals("Change Fake Passcode", activity.fakePasscodeLabel.getText().toString());
        InfoDialog dialog = open(activity, R.id.rlChangeFakePasscode);
        assertEquals("Change Fake Passcode", dialog.titleView.getText().toString());
        // With a fake passcode stored, the dialog asks for the old fake passcode rather than the
        // real one.
        assertEquals("Enter old fake passcode",
                ((TextView) dialog.findViewById(R.id.tvCurrentPasscode)).getText().toString());

        assertEquals("Enter old fake Passcode", save(dialog, "", "", "").toString());
        assertEquals("Enter fake passcode", save(dialog, "5555", "", "").toString());
        assertEquals("Enter confirm fake passcode", save(dialog, "5555", "6666", "").toString());
        assertEquals("Passcode does not match with confirm passcode", save(dialog, "5555", "6666", "6667").toString());
        // The old field is checked against the stored fake 5555, so the real passcode 1234 is
        // rejected here.
        assertEquals("Passcode not match with old passcode", save(dialog, "1234", "6666", "6666").toString());
        // The new fake code must differ from the current fake and from the real passcode alike,
        // and both cases share one message.
        assertEquals("please use different passcode", save(dialog, "5555", "5555", "5555").toString());
        assertEquals("please use different passcode", save(dialog, "5555", "1234", "1234").toString());
        // The rejected attempts left the stored fake passcode unchanged.
        assertEquals("5555", prefs.getString("FakePasscode", null));

        assertNull(save(dialog, "5555", "6666", "6666"));
        assertFalse(dialog.isShowing());
        assertEquals("6666", prefs.getString("FakePasscode", null));
    }

    @Test
    public void changePasscodeRules() {
        prefs.edit().putString("Passcode", "1234").putString("FakePasscode", "5555").commit();
        InfoDialog dialog = open(settings(), R.id.rlChangePasscode);
        assertEquals("Change Passcode", dialog.titleView.getText().toString());

        // The rules come in the same order: old empty, new empty, confirm empty, mismatch, old
        // wrong, and finally new equal to the stored fake passcode.
        assertEquals("Enter Old Passcode", save(dialog, "", "", "").toString());
        assertEquals("Enter Passcode", save(dialog, "1234", "", "").toString());
        assertEquals("Enter Confirm Passcode", save(dialog, "1234", "4321", "").toString());
        assertEquals("Passcode does not match", save(dialog, "1234", "4321", "4322").toString());
        assertEquals("Passcode not match with old passcode", save(dialog, "1111", "4321", "4321").toString());
        assertEquals("enter  passcode different than fake passcode", save(dialog, "1234", "5555", "5555").toString());
        assertEquals("1234", prefs.getString("Passcode", null));

        assertNull(save(dialog, "1234", "4321", "4321"));
        assertFalse(dialog.isShowing());
        // A valid change replaces Passcode and leaves the fake passcode as it was.
        assertEquals("4321", prefs.getString("Passcode", null));
    }

    @Test
    public void addSecurityQuestionWhenNoneIsSet() {
        // A stored question number of -1 means no question is set, so both the label and the
        // dialog offer to add one, starting with an empty answer.
        prefs.edit().putInt("SecurityQuestionNumber", -1).commit();
        VaultSettingActivity activity = settings();
        assertEquals("Add Security Question", activity.securityQuestionLabel.getText().toString());
        InfoDialog dialog = open(activity, R.id.rlSequrityQuestion);
        assertEquals("Add security question", dialog.titleView.getText().toString());
        assertEquals("", ((EditText) dialog.findViewById(R.id.edtAnswer)).getText().toString());
    }

    @Test
    public void fingerprintSwitchTurnsOnAndOff() {
        // Fingerprint hardware is reported present with one enrolled fingerprint, so the row
        // toggles freely.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        VaultSettingActivity activity = settings();
        Switch fingerprint = activity.findViewById(R.id.switchfingure);
        assertFalse(fingerprint.isChecked());
        // Each click flips both the switch and the useFingerPrint preference together.
        activity.findViewById(R.id.rlFingure).performClick();
        assertTrue(fingerprint.isChecked());
        assertTrue(prefs.getBoolean("useFingerPrint", false));
        activity.findViewById(R.id.rlFingure).performClick();
        assertFalse(fingerprint.isChecked());
        assertFalse(prefs.getBoolean("useFingerPrint", true));
    }

    @Test
    public void fingerprintWithoutEnrolmentForcesOffAndOffersSettings() {
        // The preference is on but no fingerprint hardware or enrolment is set up; the switch
        // still starts checked from the stored value.
        prefs.edit().putBoolean("useFingerPrint", true).commit();
        VaultSettingActivity activity = settings();
        assertTrue(((Switch) activity.findViewById(R.id.switchfingure)).isChecked());
        // Clicking the row shows the not-found dialog and writes the preference off at once. OK
        // then opens the system settings screen.
        InfoDialog dialog = open(activity, R.id.rlFingure);
        assertEquals("No Registered FingerPrint Found", dialog.titleView.getText().toString());
        assertFalse(prefs.getBoolean("useFingerPrint", true));
        dialog.okButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_SETTINGS, next(activity).getAction());
    }

    @Test
    public void rateShareAndPrivacyRows() {
        VaultSettingActivity activity = settings();
        activity.findViewById(R.id.rlRateUs).performClick();
        RateDialog rate = (RateDialog) ShadowDialog.getLatestDialog();
        // Cancelling only closes the rate dialog; nothing is started.
        rate.negativeButton.performClick();
        assertFalse(rate.isShowing());
        assertNull(next(activity));
        activity.findViewById(R.id.rlRateUs).performClick();
        rate = (RateDialog) ShadowDialog.getLatestDialog();
        rate.positiveButton.performClick();
        assertFalse(rate.isShowing());
        assertEquals("market://details?id=" + app.getPackageName(), next(activity).getDataString());

        activity.findViewById(R.id.rlShareUs).performClick();
        // Sharing goes through a chooser whose EXTRA_INTENT is an ACTION_SEND intent, and its text
        // ends with the package id.
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));

        activity.findViewById(R.id.rlPrivacyPolicy).performClick();
        Intent privacy = next(activity);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // The privacy row opens an https URL with ACTION_VIEW.
        assertTrue(privacy.getDataString().startsWith("https://"));
    }

    @Test
    public void loginAndMorePanelsSlideTheListAway() {
        // Each row gets a fresh activity, so the list starts visible and untitled.
        for (int row : new int[]{R.id.rlLogin, R.id.rlmore}) {
            VaultSettingActivity activity = settings();
            View list = activity.findViewById(R.id.iiHidethis);
            activity.findViewById(row).performClick();
            // Right after the click the list is still visible; it is hidden only once the slide
            // finishes.
            assertEquals(View.VISIBLE, list.getVisibility());
            Animation slide = list.getAnimation();
            // The slide is stepped by hand: the call at time 0 starts it, and the call at 10,000
            // ms, past its end, finishes it. After idling, the list is GONE and the title names
            // the opened panel.
            slide.getTransformation(0, new Transformation());
            slide.getTransformation(10_000, new Transformation());
            idle();
            assertEquals(View.GONE, list.getVisibility());
            assertEquals(row == R.id.rlLogin ? "Login Settings" : "More Settings",
                    activity.getSupportActionBar().getTitle().toString());
        }
    }

    @Test
    public void vaultLocationAndReadCarefullyDialogs() {
        VaultSettingActivity activity = settings();
        // The path row shows the real vault folder when not in decoy mode.
        assertEquals(FileStorage.appDir.getAbsolutePath(),
                ((TextView) activity.findViewById(R.id.tvhideMediaPaths)).getText().toString());
        String root = FileStorage.rootDir.getAbsolutePath();
        // Both rows show a one-button InfoDialog whose message contains the root storage path; the
        // cancel button is INVISIBLE rather than GONE.
        for (int row : new int[]{R.id.rlHideMediaPath, R.id.rlAction}) {
            InfoDialog dialog = open(activity, row);
            assertEquals(row == R.id.rlAction ? "Read carefully" : "Vault Location", dialog.titleView.getText().toString());
            assertTrue(dialog.messageView.getText().toString().contains(root));
            assertEquals(View.INVISIBLE, dialog.cancelButton.getVisibility());
            dialog.okButton.performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void decoyModeShowsFakeFolderAndHidesRealEntries() {
        // With the static flag true, settings shows the fake folder path and hides the main list,
        // while the media path row stays visible.
        MyApplication.initialized = true;
        VaultSettingActivity activity = settings();
        assertEquals(FileStorage.fakeAppDir.getAbsolutePath(),
                ((TextView) activity.findViewById(R.id.tvhideMediaPaths)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.iiHidethis).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlHideMediaPath).getVisibility());
    }
}
