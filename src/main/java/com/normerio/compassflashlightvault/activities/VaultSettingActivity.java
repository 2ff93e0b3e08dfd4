/*
 * Builds the vault settings screen. On creation it binds the setting rows, sets their labels from
 * stored preferences, shows the storage folder and loads ads. Every row click then goes through
 * one onClick switch on the view id. The passcode, fake passcode and security question rows open
 * an InfoDialog holding an inflated form and pass its fields to a listener class that saves the
 * input, while the fingerprint row writes the "useFingerPrint" flag itself.
 * MyApplication.initialized chooses between the real and fake storage folders and hides the extra
 * block, and the banner AdView follows the activity's pause, resume and destroy calls.
 */
package com.normerio.compassflashlightvault.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ads.AdManager;
import app.ads.AdShowListener;
import app.core.FileStorage;
import app.core.InfoDialog;
import app.core.PermissionActivity;
import app.core.PrefStore;
import app.core.RateDialog;
import app.fingerprint.FingerprintCallback;
import app.fingerprint.FingerprintHelper;
import app.ui.listeners.ChangeFakePasscodeDialogListener;
import app.ui.listeners.ChangePasscodeDialogListener;
import app.ui.listeners.FakePasscodeDialogListener;
import app.ui.listeners.RateAppListener;
import app.ui.listeners.SecurityAnswerDialogListener;
import app.ui.listeners.VaultLocationClickListener;
import app.ui.listeners.VaultSettingListener;
import app.device.DialogDismissListener;
import app.device.FolderChooser;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.normerio.compassflashlightvault.MyApplication;
import com.normerio.compassflashlightvault.R;

import java.io.File;

/**
 * Acts as the click listener for every settings row and as the FingerprintCallback handed to
 * FingerprintHelper.create, so one instance serves both roles.
 */
public class VaultSettingActivity extends PermissionActivity implements View.OnClickListener
        , FingerprintCallback {
    /**
     * Row containers looked up in onCreate; all but the hide-media-path and action rows send their
     * clicks to onClick below.
     */
    public RelativeLayout changePasscodeLayout, changeFakePasscodeLayout, securityQuestionLayout,
            rateUsLayout, shareUsLayout, privacyPolicyLayout, fingerprintLayout, loginLayout, moreLayout;
    /**
     * Labels whose text depends on stored state: whether a fake passcode exists and whether a
     * security question is set.
     */
    public TextView fakePasscodeLabel, securityQuestionLabel;
    /**
     * Shows the stored "useFingerPrint" value; it changes only through clicks on the fingerprint
     * row, which update the switch and the preference together.
     */
    public Switch fingerprintSwitch;
    /**
     * Set only when the rate row is clicked, to the shared PrefStore.instance.
     */
    public PrefStore appRater;
    public RateDialog rateDialog;
    /**
     * Block hidden when MyApplication.initialized is set, and hidden again after the login and
     * more slide-out animations finish.
     */
    public LinearLayout hideLayout;
    public Toolbar settingsToolbar;


    public AdView adView;

    /**
     * Holds root_dir_name, or fake_root_dir_name when MyApplication.initialized is set.
     */
    public String rootDirName;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // SDK level read once here and used further down to decide whether the fingerprint row
        // stays visible.
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vault_setting);
        adView = findViewById(R.id.adView1);
        fingerprintSwitch = findViewById(R.id.switchfingure);
        fingerprintLayout = findViewById(R.id.rlFingure);

        settingsToolbar = findViewById(R.id.settingsToolbar);
        changePasscodeLayout = findViewById(R.id.rlChangePasscode);
        changeFakePasscodeLayout = findViewById(R.id.rlChangeFakePasscode);

        securityQuestionLayout = findViewById(R.id.rlSequrityQuestion);
        rateUsLayout = findViewById(R.id.rlRateUs);
        shareUsLayout = findViewById(R.id.rlShareUs);
        privacyPolicyLayout = findViewById(R.id.rlPrivacyPolicy);
        fakePasscodeLabel = findViewById(R.id.tvChangeFakepPasscodeone);
        securityQuestionLabel = findViewById(R.id.tvSequrityQuestionone);
        loginLayout = findViewById(R.id.rlLogin);
        moreLayout = findViewById(R.id.rlmore);
        hideLayout = findViewById(R.id.iiHidethis);


        // A missing FakePasscode string means no fake passcode exists yet, so the row offers to
        // create one; any stored value makes it offer a change.
        if (prefsManager.prefs.getString("FakePasscode", null) == null)
            fakePasscodeLabel.setText("Create Fake Passcode");
        else
            fakePasscodeLabel.setText("Change Fake Passcode");

        // Only a stored -1 counts as "no question"; a missing key reads as 0 and so gets the
        // Change label.
        if (prefsManager.prefs.getInt("SecurityQuestionNumber", 0) == -1)
            securityQuestionLabel.setText("Add Security Question");
        else
            securityQuestionLabel.setText("Change Security Question");

        // Defaults to off when the flag has never been written.
        fingerprintSwitch.setChecked(prefsManager.prefs.getBoolean("useFingerPrint", false));


        rootDirName = getString(R.string.root_dir_name);
        // The fake name replaces the real one whenever MyApplication.initialized is true, the same
        // condition that picks the folder shown below.
        if (MyApplication.initialized)
            rootDirName = getString(R.string.fake_root_dir_name);

        String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

        TextView tvHideMediaPath = findViewById(R.id.tvhideMediaPaths);
        // Shows the fake app folder when MyApplication.initialized is set and the real app folder
        // otherwise, so the displayed path matches the active mode.
        File folderPath = MyApplication.initialized ? FileStorage.fakeAppDir : FileStorage.appDir;
        tvHideMediaPath.setText(folderPath.getAbsolutePath());
        setupToolbar(settingsToolbar);
        setStyledTitle(getString(R.string.vault_settings));

        // The nine rows share one listener; onClick tells them apart by view id.
        fingerprintLayout.setOnClickListener(this);
        changePasscodeLayout.setOnClickListener(this);
        changeFakePasscodeLayout.setOnClickListener(this);
        securityQuestionLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
        shareUsLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);

        // The hide-media-path row uses its own listener rather than the onClick switch.
        findViewById(R.id.rlHideMediaPath).setOnClickListener(new VaultLocationClickListener(this));

        // Fingerprint settings are only available from Android 6.0
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") &&
                currentApiVersion < Build.VERSION_CODES.M) {
            fingerprintLayout.setVisibility(View.GONE);
        } else if (currentApiVersion < Build.VERSION_CODES.M) {
            fingerprintLayout.setVisibility(View.GONE);
        }
        // Ad setup is wrapped so that any Throwable, an Error as well as an exception, is only
        // printed and the screen still opens. It also stores a new VaultSettingListener for this
        // activity in the static AdManager.listener, where other code can reach it.
        try {
            AdManager.loadBanner(adView);
            AdManager.listener = new VaultSettingListener(this);
            InterstitialAd.load(this, "YOUR_AD_UNIT_ID",
                    AdManager.adRequest, new AdShowListener());
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // Below API 23 the fingerprint row is already gone; in this mode the extra block is
        // removed too.
        if (MyApplication.initialized)
            hideLayout.setVisibility(View.GONE);

        TextView tvAppVersion = findViewById(R.id.tvAppVersion);
        tvAppVersion.setText("App Version : v1.0.11");

        // The action row shows a non-cancelable warning naming the folder where protected files
        // are stored.
        findViewById(R.id.rlAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Context context = VaultSettingActivity.this;
                TextView pathLabel = FolderChooser.pathView;
                // String concatenation turns the File into its path text for the message.
                String path = FileStorage.rootDir+"";

                // Html.fromHtml renders the path in bold and colour, and the br tags split the
                // three paragraphs, two of which come from string resources.
                Spanned message = Html.fromHtml("[1] Do not delete <b><font color=#06E7FB>"
                        + path + "</font></b>, The storage path of protected file" +
                        " is in that located folder." + "<br><br>" +
                        context.getString(R.string.alertMessage2) + "<br><br>" +
                        context.getString(R.string.alertMessage3));
                InfoDialog infoDialog = new InfoDialog(context);
                // The dialog is shown first and then filled in; every dialog in this class follows
                // that same order.
                infoDialog.show();
                // Not cancelable, so the user has to press the single OK button to leave it.
                infoDialog.setCancelable(false);
                infoDialog.okButton.setText("Got it".toUpperCase());
                infoDialog.titleView.setText("Read carefully");
                infoDialog.messageView.setVisibility(View.VISIBLE);
                infoDialog.messageView.setText(message);
                infoDialog.hideCancelButton();
                infoDialog.listener = new DialogDismissListener(infoDialog);

            }
        });
    }

    /**
     * Dispatches on the clicked view's id. Each dialog case inflates its own form, and the
     * listener it assigns does the validation and saving, so nothing is written here except in the
     * fingerprint case.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlChangeFakePasscode:
                // Chooses between create and change by the same null test used for the label in
                // onCreate. The create path uses FakePasscodeDialogListener and the change path
                // uses ChangeFakePasscodeDialogListener.
                if (prefsManager.prefs.getString("FakePasscode", null) == null) {

                    final InfoDialog infoDialog = new InfoDialog(this);
                    infoDialog.show();
                    infoDialog.titleView.setText("Create Fake Passcode");
                    // All three passcode dialogs inflate the same change_passcode layout; they
                    // differ only in the label texts and the listener they assign.
                    View rootView = LayoutInflater.from(this).inflate(R.layout.change_passcode, null);
                    infoDialog.setCustomView(rootView);
                    EditText edtNewPassCode = rootView.findViewById(R.id.edtPassCode);
                    EditText edtConfirmPassCode = rootView.findViewById(R.id.edtConfirmPassCode);
                    TextView newPasscode = rootView.findViewById(R.id.tvNewPasscode);
                    TextView confirmPasscode = rootView.findViewById(R.id.tvConfirmpasscode);
                    EditText edtCurrentPassCode = rootView.findViewById(R.id.edtCurrentPasscode);
                    TextView currentPasscode = rootView.findViewById(R.id.tvCurrentPasscode);

                    newPasscode.setText("Enter  Fake Passcode");
                    confirmPasscode.setText("Re-Enter  Fake Passcode");
                    infoDialog.okButton.setText("Save");

                    infoDialog.listener = new FakePasscodeDialogListener(this,
                            edtCurrentPassCode, edtNewPassCode, edtConfirmPassCode, infoDialog);

                } else {
                    final InfoDialog infoDialog = new InfoDialog(this);
                    infoDialog.show();
                    infoDialog.titleView.setText("Change Fake Passcode");

                    View rootView = LayoutInflater.from(this).inflate(R.layout.change_passcode, null);
                    infoDialog.setCustomView(rootView);
                    EditText edtNewPassCode = rootView.findViewById(R.id.edtPassCode);
                    EditText edtConfirmPassCode = rootView.findViewById(R.id.edtConfirmPassCode);
                    TextView newPasscode = rootView.findViewById(R.id.tvNewPasscode);
                    TextView confirmPasscode = rootView.findViewById(R.id.tvConfirmpasscode);
                    EditText edtCurrentPassCode = rootView.findViewById(R.id.edtCurrentPasscode);
                    TextView currentPasscode = rootView.findViewById(R.id.tvCurrentPasscode);

                    // In the change case the current-passcode label asks for the old fake
                    // passcode, which ChangeFakePasscodeDialogListener receives with the new and
                    // confirm fields.
                    currentPasscode.setText("Enter old fake passcode");
                    newPasscode.setText("Enter New Fake Passcode");
                    confirmPasscode.setText("Re-Enter New Fake Passcode");
                    infoDialog.okButton.setText("Save");

                    infoDialog.listener = new ChangeFakePasscodeDialogListener(this,
                            edtCurrentPassCode, edtNewPassCode, edtConfirmPassCode, infoDialog);
                }
                break;
            case R.id.rlChangePasscode:
                // The real passcode dialog keeps the layout's own label texts and only renames the
                // OK button.
                final InfoDialog infoDialog = new InfoDialog(this);
                infoDialog.show();
                infoDialog.titleView.setText("Change Passcode");

                View rootView = LayoutInflater.from(this).inflate(R.layout.change_passcode, null);
                infoDialog.setCustomView(rootView);
                EditText edtNewPassCode = rootView.findViewById(R.id.edtPassCode);
                EditText edtConfirmPassCode = rootView.findViewById(R.id.edtConfirmPassCode);
                EditText edtCurrentPassCode = rootView.findViewById(R.id.edtCurrentPasscode);
                TextView currentPasscode = rootView.findViewById(R.id.tvCurrentPasscode);
                infoDialog.okButton.setText("Save");

                infoDialog.listener = new ChangePasscodeDialogListener(this,
                        edtCurrentPassCode, edtNewPassCode, edtConfirmPassCode, infoDialog);
                break;
            case R.id.rlSequrityQuestion:
                InfoDialog dialog = new InfoDialog(this);
                dialog.show();
                dialog.titleView.setText("Security Question");

                View root = LayoutInflater.from(this).inflate(R.layout.security_question_layout,
                        null);
                dialog.setCustomView(root);

                TextView label = root.findViewById(R.id.tvSecQuestion);
                Spinner spQuestion = root.findViewById(R.id.spQuestions);
                // The spinner lists the sec_question string array, and one item layout serves both
                // the closed view and the drop-down.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_text_dialog
                        , getResources().getStringArray(R.array.sec_question));
                adapter.setDropDownViewResource(R.layout.spinner_text_dialog);
                spQuestion.setAdapter(adapter);
                EditText edtAnswer = root.findViewById(R.id.edtAnswer);

                // A stored -1 means no question is set, so the form opens empty. Otherwise the
                // stored number is used as the spinner position, so a stored 2 selects the third
                // question, and the saved answer is filled in.
                if (prefsManager.prefs.getInt("SecurityQuestionNumber", 0) == -1)
                    dialog.titleView.setText("Add security question");
                else {
                    dialog.titleView.setText("Change security question");
                    spQuestion.setSelection(prefsManager.prefs.getInt("SecurityQuestionNumber", 0));
                    edtAnswer.setText(prefsManager.prefs.getString("SecurityAnswer", ""));
                }

                dialog.okButton.setText("Save");
                // The listener reads the answer field and the spinner selection when Save is
                // pressed.
                dialog.listener = new SecurityAnswerDialogListener(this, edtAnswer, spQuestion, dialog);
                break;
            case R.id.rlRateUs:


                // Creates the shared PrefStore under the name "myapprater" in private mode only on
                // first use; later clicks reuse the same static instance.
                if (PrefStore.instance == null) {
                    PrefStore.instance = new PrefStore(this, "myapprater",
                            Context.MODE_PRIVATE);
                }
                appRater = PrefStore.instance;
                rateDialog = new RateDialog(this);
                // Not cancelable, so the dialog closes only through its buttons, which
                // RateAppListener handles.
                rateDialog.setCancelable(false);

                rateDialog.show();
                // Renaming the negative button is wrapped in a catch that ignores every Throwable,
                // so a failure there leaves the dialog shown and the listener below still gets
                // set.
                try {
                    rateDialog.negativeButton.setText("Cancel");
                } catch (Throwable e) {
                }
                rateDialog.listener = new RateAppListener(this);
                break;
            case R.id.rlShareUs:
                // Plain-text send intent whose message holds the app name and a store listing
                // address built from getPackageName().
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Check out " +
                        getResources().getString(R.string.app_name) +
                        ", free app for hide media." + " " +
                        "https://play.google.com/store/apps/details?id=" + getPackageName());
                // The chooser makes the user pick a target even when a default share app is set.
                Intent shareIntent = Intent.createChooser(sharingIntent,
                        "Share " + getResources().getString(R.string.app_name));
                startActivity(shareIntent);
                break;
            case R.id.rlPrivacyPolicy:
                // Opens the privacy policy page in whatever app handles ACTION_VIEW for that
                // address.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://privacy-policy.example/music-player-vault"));
                startActivity(intent);
                break;
            case R.id.rlFingure:
                // This activity is passed as both context and callback, but only
                // isFingerprintReady is used for the decision below.
                FingerprintHelper fingerprintHelper = FingerprintHelper.create(this, this);
                if (!fingerprintHelper.isFingerprintReady(this)) {
                    // Without a ready fingerprint the stored flag and the switch are forced off,
                    // so the setting cannot remain on.
                    fingerprintSwitch.setChecked(false);
                    SharedPreferences.Editor editor = prefsManager.prefs.edit();
                    editor.putBoolean("useFingerPrint", false);
                    editor.apply();
                    final InfoDialog alert = new InfoDialog(this);
                    alert.show();
                    alert.titleView.setText("No Registered FingerPrint Found");
                    alert.messageView.setText("Register first from Settings");
                    alert.messageView.setVisibility(View.VISIBLE);
                    alert.okButton.setText("Settings");
                    alert.listener = new InfoDialog.InfoActionListener() {
                        @Override
                        public void onOk() {
                            startActivity(new Intent(Settings.ACTION_SETTINGS));
                            alert.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            alert.dismiss();
                        }
                    };

                } else {
                    // The row toggles from the switch's current state: a checked switch turns off
                    // and stores false, an unchecked one turns on and stores true. apply writes
                    // the change in the background.
                    SharedPreferences.Editor editor;
                    if (fingerprintSwitch.isChecked()) {
                        fingerprintSwitch.setChecked(false);
                        editor = prefsManager.prefs.edit();
                        editor.putBoolean("useFingerPrint", false);
                    } else {
                        fingerprintSwitch.setChecked(true);
                        editor = prefsManager.prefs.edit();
                        editor.putBoolean("useFingerPrint", true);
                    }
                    editor.apply();
                }
                break;
            case R.id.rlLogin:
                // Slides the block out to the left, and when the animation ends it hides the block
                // and sets the title to "Login Settings".
                Animation  middleAnimation = AnimationUtils.loadAnimation(this,
                        R.anim.anim_slide_out_left);
                middleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        hideLayout.setVisibility(View.GONE);
                        setStyledTitle("Login Settings");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                hideLayout.setAnimation(middleAnimation);

                middleAnimation=AnimationUtils.loadAnimation(this,
                        R.anim.anim_slide_in_left);
                middleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                break;
            case R.id.rlmore:
                // Same slide-out as the login row, ending with the title "More Settings".
                middleAnimation = AnimationUtils.loadAnimation(this,
                        R.anim.anim_slide_out_left);
                middleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        hideLayout.setVisibility(View.GONE);
                        setStyledTitle("More Settings");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                hideLayout.setAnimation(middleAnimation);

                middleAnimation=AnimationUtils.loadAnimation(this,
                        R.anim.anim_slide_in_left);
                middleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
        }

    }


    /**
     * Either branch closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (MyApplication.initialized) {

            finish();
        } else
            finish();
    }

    /**
     * None of the FingerprintCallback methods change any state here; the fingerprint row relies
     * only on the readiness check in onClick.
     */
    @Override
    public void onAuthenticated(FingerprintManager.CryptoObject cryptoObject) {

    }

    @Override
    public void onFingerprintStatus(int resId, String message) {

    }

    @Override
    public void onNoFingerprintHardware() {

    }

    @Override
    public void onNoFingerprintEnrolled() {

    }

    @Override
    public void onFingerprintUnsupported() {

    }

    /**
     * For request code 123 the screen closes and opens itself again so onCreate reloads labels,
     * paths and visibility. NO_ANIMATION hides the switch, and NO_HISTORY drops the new instance
     * from the back stack once the user leaves it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            // Restart this screen so it reflects the new state
            finish();
            startActivity(new Intent(getApplicationContext(), VaultSettingActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
        }
    }

    /**
     * The toolbar home arrow goes through onBackPressed, and the superclass result is still
     * returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The banner is destroyed after the superclass call; the null check covers an adView that
     * findViewById did not find.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null)
            adView.destroy();
    }

    /**
     * Pauses the banner along with the activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adView != null)
            adView.pause();
    }

    /**
     * Resumes the banner along with the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }
}
