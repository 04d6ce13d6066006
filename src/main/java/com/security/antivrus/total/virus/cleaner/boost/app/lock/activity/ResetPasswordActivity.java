/*
 * Reads security_answer and security_question from the default shared preferences. With no saved
 * answer, the question text says so and OK is disabled. A matching answer, ignoring case and outer
 * spaces, opens SetPasswordActivity with from=applock and closes this screen. A wrong answer puts
 * an error on the field.
 */
package com.security.antivrus.total.virus.cleaner.boost.app.lock.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.activity.SetPasswordActivity;

/**
 * Forgotten password: shows the security question the user chose (QuestionActivity) and checks
 * the answer. The right answer opens the setup wizard to set a new password.
 */
public class ResetPasswordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final String answer = prefs.getString("security_answer", null);
        final EditText answerField = (EditText) findViewById(R.id.et_reset_answer);
        TextView question = (TextView) findViewById(R.id.tv_reset_question);
        // A missing answer and an empty one are both treated as no question set.
        if (TextUtils.isEmpty(answer)) {
            question.setText(R.string.applock_reset_no_question);
            findViewById(R.id.bt_reset_ok).setEnabled(false);
            // Return before the listener is attached, so the disabled button has no action.
            return;
        }
        question.setText(prefs.getString("security_question", ""));
        findViewById(R.id.bt_reset_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sides are trimmed and case is ignored: a saved "Blue" matches a typed "
                // blue ".
                if (answer.trim().equalsIgnoreCase(answerField.getText().toString().trim())) {
                    startActivity(new Intent(ResetPasswordActivity.this, SetPasswordActivity.class).putExtra("from", "applock"));
                    // Finishing means Back from the password setup does not return to the
                    // question.
                    finish();
                } else {
                    answerField.setError(getString(R.string.applock_reset_wrong_answer));
                }
            }
        });
    }
}
