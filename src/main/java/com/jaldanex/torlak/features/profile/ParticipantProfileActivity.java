/*
 * Shows another participant's profile. onCreate reads the participant id from the launching
 * intent, shows the loading state and asks ParticipantDataSource for the profile. The callback
 * hides loading and then either fills in the name, the round avatar and the contact button, or
 * shows the error dialog. The contact button sends the opposite of the current contact status. Its
 * label, its background and the isContact flag change only after the server reports success.
 * Tapping the created-events area opens this participant's events screen.
 */
package com.jaldanex.torlak.features.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.activities.BaseActivity;
import com.jaldanex.torlak.analytics.ZMFirebaseAnalytics;
import com.jaldanex.torlak.data.network.ParticipantDataSource;
import com.jaldanex.torlak.data.rest.communication.participant.ProfileInformationResponse;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.ZMContactStatusType;
import com.jaldanex.torlak.features.my_events.ParticipantEventsActivity;
import com.jaldanex.torlak.glide.GlideApp;

public class ParticipantProfileActivity extends BaseActivity {


    /**
     * The "participantId" extra key must match the key read in onCreate, or the screen loads with
     * a null id.
     */
    public static Intent newIntent(Context context, String participantId) {
        Intent intent = new Intent(context, ParticipantProfileActivity.class);
        intent.putExtra("participantId", participantId);
        return intent;
    }

    private String participantId;

    @BindView(R.id.userImageView)
    ImageView userImageView;

    @BindView(R.id.userNameTextView)
    TextView userNameTextView;

    @BindView(R.id.addContactButton)
    Button addContactButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enableClose = true;
        super.onCreate(savedInstanceState);
        // A missing extra yields null, which is passed unchanged to the profile request and later
        // to every contact and events call.
        participantId = getIntent().getStringExtra("participantId");
        showLoading();
        getProfileInformation(participantId);
    }

    private void getProfileInformation(String participantId) {
        ParticipantDataSource.getProfileInformation(this, participantId, response -> {
            hideLoading();
            if (response.isSucceed()) {
                handleResponse(response.getResponse());
            } else {
                showErrorDialog(response.getError());
            }
        });
    }

    private void handleResponse(ProfileInformationResponse response) {
        // A null last name becomes empty so the formatted name does not read "First null". The
        // first name has no such guard and would show "null" if absent.
        String surname = response.getLastName();
        
        if (surname == null){
            surname = "";
        }
        userNameTextView.setText(getString(R.string.name_surname, response.getFirstName(), surname));
        GlideApp
                .with(this)
                .load(response.getProfileImageUrl() + "?type=large")
                .transform(new CircleCrop())
                .into(userImageView);
        handleAddContactButtonState(response.isContact());
    }

    /**
     * The one place that keeps the button's look and the isContact flag in step. It runs after the
     * profile loads and after each successful toggle.
     */
    private void handleAddContactButtonState(boolean isContact) {
        if (isContact){
            addContactButton.setBackgroundResource(R.drawable.action_reverse_rounded_button_selector);
            addContactButton.setText(R.string.remove_contact);
        }else {
            addContactButton.setBackgroundResource(R.drawable.action_rounded_button_selector);
            addContactButton.setText(R.string.add_contact);
        }

        this.isContact = isContact;
    }

    /**
     * False until the profile response arrives, so a tap before then sends CONTACT_ACTIVE.
     */
    private boolean isContact;

    @OnClick(R.id.addContactButton)
    void addContactAction(){
        // On failure the flag and button are left unchanged and only the error dialog appears. The
        // add-contact analytics event is logged only on a successful add, not on removal.
        if (isContact){
            ParticipantDataSource.updateContactStatus(this, participantId, ZMContactStatusType.CONTACT_REMOVED, response -> {
                if (response.isSucceed()){
                    handleAddContactButtonState(false);
                }else {
                    showErrorDialog(response.getError());
                }
            });
        }else {
            ParticipantDataSource.updateContactStatus(this, participantId, ZMContactStatusType.CONTACT_ACTIVE, response -> {
                if (response.isSucceed()){
                    handleAddContactButtonState(true);
                    ZMFirebaseAnalytics.getInstance().logAddContact();
                }else {
                    showErrorDialog(response.getError());
                }
            });
        }
    }

    @OnClick(R.id.createdEventsContainer)
    void openCreatedEventsPage(){
        // Passes the literal "PUBLIC_EVENT" as the third argument, together with the same
        // participant id that loaded the profile.
        startActivity(ParticipantEventsActivity.newIntent(this, participantId, "PUBLIC_EVENT"));
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_participant_profile;
    }
}
