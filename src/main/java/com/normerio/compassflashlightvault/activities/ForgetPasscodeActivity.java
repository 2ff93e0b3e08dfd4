/*
 * Lets the user answer a security question to reach the passcode reset screen. The spinner lists
 * the sec_question array and starts on the stored SecurityQuestionNumber. RecoverClickListener
 * compares the typed answer, ignoring case, with the stored SecurityAnswer preference and opens
 * ChangePasscode on a match. The keyboard's Done action is handled by AnswerEditorActionListener.
 */
package com.normerio.compassflashlightvault.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;


import app.util.CryptoHelper;
import app.core.PermissionActivity;
import app.device.PrefsManager;

import com.normerio.compassflashlightvault.R;

public class ForgetPasscodeActivity extends PermissionActivity {
    public PrefsManager preferences;
    public EditText answerField;
    public Button answerButton;
    public Spinner questionSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_passcode);
        preferences = PrefsManager.getInstance(this);
        toolbar = findViewById(R.id.toolbar);
        answerField = findViewById(R.id.txtbx_security_answer);
        answerButton = findViewById(R.id.btn_security_answer);
        questionSpinner = findViewById(R.id.spQuestionsForget);
        setupToolbar(toolbar);
        setStyledTitle("Forget Passcode");
        answerField.setOnEditorActionListener(new ForgetPasscodeActivity.AnswerEditorActionListener());
        answerButton.setOnClickListener(new ForgetPasscodeActivity.RecoverClickListener());

        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_text_dialog, getResources().getStringArray(R.array.sec_question));
        adapter.setDropDownViewResource(R.layout.spinner_text_dialog);

        questionSpinner.setAdapter(adapter);

        // Index into the sec_question array; 0, the first question, when none is stored.
        int questionSpinnerSelected = preferences.prefs.getInt("SecurityQuestionNumber", 0);
        questionSpinner.setSelection(questionSpinnerSelected);
    }

    @Override
    public void onBackPressed() {
        // Back opens NewPassCode without finishing this screen, because super.onBackPressed is not
        // called.
        startActivity(new Intent(ForgetPasscodeActivity.this, NewPassCode.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow finishes this screen, unlike the back key.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Acts only on the Done action. With text present it consumes the action by returning true.
     * With an empty field it clears it, sets an error and returns false, so default handling still
     * runs.
     */
    public class AnswerEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (CryptoHelper.textLength(answerField) > 0) {
                    String answerText = CryptoHelper.text(answerField);
                    // Defaults to an empty string when no answer is stored.
                    String securityanswer = preferences.prefs.getString("SecurityAnswer", "");
                    if (answerText.equalsIgnoreCase(securityanswer)) {
                    }
                    handled = true;
                } else {
                    answerField.setText("");
                    answerField.setError("Please enter answer");
                }
            }
            return handled;
        }
    }

    /**
     * There are three outcomes. An empty field gives "Please enter answer" and a wrong answer
     * gives "Incorrect answer", both after clearing the field. A match opens ChangePasscode with
     * FLAG_ACTIVITY_CLEAR_TOP, so an existing ChangePasscode in the task is brought back and the
     * activities above it are removed.
     */
    public class RecoverClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (CryptoHelper.textLength(answerField) > 0) {
                String answerText = CryptoHelper.text(answerField);
                String securityanswer = preferences.prefs.getString("SecurityAnswer", "");
                if (answerText.equalsIgnoreCase(securityanswer)) {
                    String answerText1 = CryptoHelper.text(answerField);
                    String securityanswer1 = preferences.prefs.getString("SecurityAnswer", "");
                    if (answerText1.equalsIgnoreCase(securityanswer1)) {
                        String passcode2 = preferences.prefs.getString("Passcode", null);
                        CryptoHelper.newBuilder("Your Passcode is :").append(passcode2);
                        startActivity(new Intent(getApplicationContext(), ChangePasscode.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                }
                else {
                    answerField.setText("");
                    answerField.setError("Incorrect answer");
                }
            }
            else {
                answerField.setText("");
                answerField.setError("Please enter answer");
            }
        }
    }
}
