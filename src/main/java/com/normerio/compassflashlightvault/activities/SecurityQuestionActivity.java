/*
 * Asks the user to pick a security question and type an answer, then stores the question index,
 * the answer and a trimmed recovery email in the shared preferences held by PrefsManager. The
 * spinner writes the chosen index as soon as a selection happens. The answer and email are saved
 * together, either by the submit button or by the keyboard's Done action, and both paths must
 * first pass validateAnswer. Opened with the FromSetting extra, the screen shows an up arrow and
 * simply closes after saving; otherwise saving moves on to StoragePermissionActivity.
 */
package com.normerio.compassflashlightvault.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.core.PermissionActivity;
import app.device.PrefsManager;
import app.util.CryptoHelper;

import com.normerio.compassflashlightvault.R;

public class SecurityQuestionActivity extends PermissionActivity {

    public Button submitButton;
    public EditText answerEditText;
    public Toolbar toolbar;
    public Spinner questionSpinner;
    public PrefsManager preferences;
    public TextView recoveryMailField;
    /**
     * True only when the FromSetting extra is present, whatever its value; it decides whether
     * saving closes the screen or continues to the storage permission screen.
     */
    public boolean fromSettings = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_question);
        toolbar = findViewById(R.id.toolbar);
        recoveryMailField = findViewById(R.id.edtRecoveryMail);
        preferences = PrefsManager.getInstance(this);

        if (getIntent().hasExtra("FromSetting")) {
            fromSettings = true;
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        setupToolbar(toolbar);
        setStyledTitle(getString(R.string.activity_security_question));
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_text_layout, getResources().getStringArray(R.array.sec_question));
        adapter.setDropDownViewResource(R.layout.spinner_text_layout);
        questionSpinner = findViewById(R.id.security_question_spinner);
        submitButton = findViewById(R.id.btn_security_question);
        answerEditText = findViewById(R.id.txtbx_security_question);
        questionSpinner.setAdapter(adapter);
        // Restores the last saved question index, or the first question when none is stored.
        questionSpinner.setSelection(preferences.prefs.getInt("SecurityQuestionNumber", 0));
        questionSpinner.setOnItemSelectedListener(new QuestionSelectedListener());
        answerEditText.setOnEditorActionListener(new AnswerEditorActionListener());
        submitButton.setOnClickListener(new SaveAnswerClickListener());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just closes the screen; nothing is saved.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static and given the activity so both listeners can share it; an empty answer gets focus and
     * an error message and yields false, anything else yields true.
     */
    public static boolean validateAnswer(SecurityQuestionActivity activity) {

        boolean valid = true;

        if (CryptoHelper.textLength(activity.answerEditText) <= 0) {

            activity.answerEditText.setFocusable(true);
            activity.answerEditText.requestFocus();
            activity.answerEditText.setError("Enter answer of question");
            valid = false;
        }

        return valid;
    }

    public class QuestionSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Saved on every selection, including the one the spinner reports after setSelection,
            // so the stored index follows the visible choice without waiting for submit.
            SharedPreferences.Editor editor = preferences.prefs.edit();
            editor.putInt("SecurityQuestionNumber", i);
            editor.apply();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            SharedPreferences.Editor editor = preferences.prefs.edit();
            // -1 marks that no question is selected.
            editor.putInt("SecurityQuestionNumber", -1);
            editor.apply();
        }
    }

    public class SaveAnswerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            if (validateAnswer(SecurityQuestionActivity.this)) {
                    String answer = CryptoHelper.text(answerEditText);
                    SharedPreferences.Editor answerEditor = preferences.prefs.edit();
                    answerEditor.putString("SecurityAnswer", answer);
                    answerEditor.apply();
                    // RESULT_OK tells a caller that started this screen for a result that the
                    // answer was saved.
                    setResult(RESULT_OK);
                    // The recovery email is optional: an empty field is stored as an empty string.
                    String recoveryEmail = recoveryMailField.getText().toString().trim();
                    SharedPreferences.Editor emailEditor = preferences.prefs.edit();
                    emailEditor.putString("recovery_email", recoveryEmail);
                    emailEditor.apply();
                    if (fromSettings) {
                        finish();
                    } else {
                        startActivity(new Intent(getApplicationContext(), StoragePermissionActivity.class));
                        finish();
                    }
                }
            }
        }


    public class AnswerEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

            // Only the Done action saves; returning true consumes it, while false leaves other
            // actions and failed validation to default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (validateAnswer(SecurityQuestionActivity.this)) {
                    String answer = CryptoHelper.text(answerEditText);
                    SharedPreferences.Editor answerEditor = preferences.prefs.edit();
                    answerEditor.putString("SecurityAnswer", answer);
                    answerEditor.apply();
                    setResult(RESULT_OK);
                    String recoveryEmail = recoveryMailField.getText().toString().trim();
                    SharedPreferences.Editor emailEditor = preferences.prefs.edit();
                    emailEditor.putString("recovery_email", recoveryEmail);
                    emailEditor.apply();
                    // Same outcome as the submit button: continue to storage permission unless
                    // opened from settings, then close.
                    if (!fromSettings) {
                        startActivity(new Intent(getApplicationContext(), StoragePermissionActivity.class));
                    }
                    finish();
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
