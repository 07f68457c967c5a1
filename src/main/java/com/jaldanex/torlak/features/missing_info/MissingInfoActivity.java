/*
 * Asks a signed-in user for an email address, saves it on their participant record and moves on to
 * category selection. The caller passes the user's image and name as extras, which onCreate reads
 * to greet the user. The complete button checks the email, shows loading and sends an update
 * request. The request's callback either continues to the next screen or shows the error.
 */
package com.jaldanex.torlak.features.missing_info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.activities.BaseActivity;
import com.jaldanex.torlak.data.network.ParticipantDataSource;
import com.jaldanex.torlak.data.rest.communication.participant.UpdateParticipantRequest;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;
import com.jaldanex.torlak.features.category_selection.CategorySelectionActivity;
import com.jaldanex.torlak.glide.GlideApp;
import com.jaldanex.torlak.helper.Utils;
import com.jaldanex.torlak.managers.UserManager;

public class MissingInfoActivity extends BaseActivity {

    @BindView(R.id.userImageView)
    ImageView userImageView;
    @BindView(R.id.userNameTextView)
    TextView userNameTextView;
    @BindView(R.id.emailInputLayout)
    TextInputLayout emailInputLayout;
    @BindView(R.id.emailEditText)
    TextInputEditText emailEditText;

    /**
     * The extra keys here must match the ones read in onCreate; a missing extra arrives as null.
     */
    public static Intent newIntent(Context context, String userImageUrl, String userName) {
        Intent intent = new Intent(context, MissingInfoActivity.class);
        intent.putExtra("userImage", userImageUrl);
        intent.putExtra("userName", userName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userImage = getIntent().getStringExtra("userImage");
        String userName = getIntent().getStringExtra("userName");
        fillViews(userImage, userName);
    }

    /**
     * Glide crops the image to a circle, and the name is placed into the welcome string resource.
     */
    private void fillViews(String userImage, String userName) {
        GlideApp.with(this).load(userImage).circleCrop().into(userImageView);
        userNameTextView.setText(getString(R.string.welcome_user, userName));

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_missing_info;
    }

    @OnClick(R.id.completeButton)
    void complete() {
        // An invalid address keeps the user on this screen with the error shown on the input
        // layout, and no request is sent.
        String givenEmail = emailEditText.getEditableText().toString();
        if (Utils.isValidEmail(givenEmail)) {
            showLoading();
            updateParticipant(givenEmail);
        } else {
            emailInputLayout.setError(getString(R.string.please_enter_your_email));
        }
    }

    private void updateParticipant(String email) {
        // The request carries only the stored participant's id and the new email.
        String participantId = UserManager.getParticipant(this).getParticipantId();

        ZMParticipant participant = new ZMParticipant();
        participant.setParticipantId(participantId);
        participant.setEmail(email);

        UpdateParticipantRequest request = new UpdateParticipantRequest(participant);
        // The callback hides the loading shown in complete before it branches, so the loading
        // clears on success and failure alike.
        ParticipantDataSource.updateParticipant(this, request, response -> {
            hideLoading();
            if (response.isSucceed()) {

                // finish removes this screen so that back does not return to the email form.
                // The categories' "result" goes on to the screen that started this one.
                startActivity(CategorySelectionActivity.newIntent(MissingInfoActivity.this, true)
                        .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                finish();

            } else {
                // On failure the activity stays open so the user can try again.
                showErrorDialog(response.getError());
            }
        });
    }

}
