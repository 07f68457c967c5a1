// Stand-in for facebook-common's login dialog: the user types a name and, if they like, an e-mail.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.EditText;

import com.jaldanex.torlak.R;

public class StandInFacebookLoginActivity extends Activity {

    private EditText nameEditText;
    private EditText emailEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_facebook_login);
        nameEditText = findViewById(R.id.stubFacebookNameEditText);
        emailEditText = findViewById(R.id.stubFacebookEmailEditText);
        findViewById(R.id.stubFacebookLoginButton).setOnClickListener(v -> logIn());
    }

    /**
     * Any name is accepted here, with no password and no check against Facebook, unlike the real
     * login, which authenticates the account.
     */
    private void logIn() {
        String name = nameEditText.getText().toString().trim();
        String email = emailEditText.getText().toString().trim();
        if (name.isEmpty()) {
            nameEditText.setError(getString(R.string.stub_sign_in_name_required));
            return;
        }
        if (!email.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailEditText.setError(getString(R.string.stub_sign_in_invalid_email));
            return;
        }
        Intent result = new Intent()
                .putExtra(LoginManager.EXTRA_NAME, name)
                .putExtra(LoginManager.EXTRA_EMAIL, email)
                .putStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS,
                        getIntent().getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        setResult(RESULT_OK, result);
        finish();
    }
}
