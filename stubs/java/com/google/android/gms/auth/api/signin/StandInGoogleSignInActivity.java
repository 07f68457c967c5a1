// Stand-in for play-services-auth's sign-in screen: the user types a name and an e-mail; the id token is "google-id-token:" + email + ":" + name.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.EditText;

import com.jaldanex.torlak.R;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class StandInGoogleSignInActivity extends Activity {

    static final String EXTRA_WANTS_ID_TOKEN = "stand_in_google_wants_id_token";

    private EditText nameEditText;
    private EditText emailEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_google_sign_in);
        nameEditText = findViewById(R.id.stubGoogleNameEditText);
        emailEditText = findViewById(R.id.stubGoogleEmailEditText);
        findViewById(R.id.stubGoogleSignInButton).setOnClickListener(v -> signIn());
    }

    /** The account id is derived from the e-mail, so the same e-mail is always the same account. */
    private void signIn() {
        // No password is asked and nothing is checked with Google, unlike the real sign-in, which
        // authenticates the account.
        String name = nameEditText.getText().toString().trim();
        String email = emailEditText.getText().toString().trim();
        if (name.isEmpty()) {
            nameEditText.setError(getString(R.string.stub_sign_in_name_required));
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailEditText.setError(getString(R.string.stub_sign_in_invalid_email));
            return;
        }
        UUID id = UUID.nameUUIDFromBytes(email.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
        Intent result = new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID, Long.toString(id.getMostSignificantBits() & Long.MAX_VALUE))
                .putExtra(GoogleSignIn.EXTRA_EMAIL, email)
                .putExtra(GoogleSignIn.EXTRA_NAME, name);
        if (getIntent().getBooleanExtra(EXTRA_WANTS_ID_TOKEN, false)) {
            // This is a plain string, not the signed JWT that Google issues as an id token.
            result.putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "google-id-token:" + email + ":" + name);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
