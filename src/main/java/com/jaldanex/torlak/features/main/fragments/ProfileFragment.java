/*
 * Shows the signed-in participant's profile and links to the screens around it. The name and
 * circular photo come from the participant stored by UserManager and are filled once in
 * onActivityCreated. Follower, following and waiting-invitation counts are fetched from the server
 * on every onResume, so they refresh whenever the fragment returns to the foreground. Click
 * handlers are attached by the generated ProfileFragment_ViewBinding and either start other
 * activities or begin logout. Logout first calls the server, then clears every local session in
 * signOut and replaces the host activity with the login screen.
 */
package com.jaldanex.torlak.features.main.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.onesignal.OneSignal;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.activities.BaseActivity;
import com.jaldanex.torlak.analytics.ZMFirebaseAnalytics;
import com.jaldanex.torlak.data.network.ParticipantDataSource;
import com.jaldanex.torlak.data.rest.communication.participant.ProfileMetaDataResponse;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;
import com.jaldanex.torlak.features.category_selection.CategorySelectionActivity;
import com.jaldanex.torlak.features.login.LoginActivity;
import com.jaldanex.torlak.features.my_contacts.MyContactsActivity;
import com.jaldanex.torlak.features.my_events.ParticipantEventsActivity;
import com.jaldanex.torlak.features.my_invitations.MyInvitationsActivity;
import com.jaldanex.torlak.fragments.BaseFragment;
import com.jaldanex.torlak.glide.GlideApp;
import com.jaldanex.torlak.helper.Utils;
import com.jaldanex.torlak.managers.UserManager;

public class ProfileFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.profileImageView)
    ImageView profileImageView;

    @BindView(R.id.nameTextView)
    TextView nameTextView;

    @BindView(R.id.followingButton)
    Button followingButton;

    @BindView(R.id.followerButton)
    Button followerButton;

    @BindView(R.id.invitationBadge)
    TextView invitationBadge;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_profile;
    }

    @Override
    protected int getPageTitle() {
        return R.string.title_profile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance is not recreated with its activity on a configuration change, so
        // onCreate runs once while the views are rebuilt and refilled.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseActivity)getActivity()).setSupportActionBar(toolbar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This reads only stored data and makes no network call, so name and photo appear before
        // the counts arrive.
        fillViews(getContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items that the activity or other fragments added to the shared
        // menu, so the profile toolbar starts empty.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is repeated on each resume, so counts are current again after returning from
        // any screen opened here.
        getProfileMetaData();
    }

    private void fillViews(Context context) {
        ZMParticipant participant = UserManager.getParticipant(context);
        // The name_surname resource receives first and last name as its two format arguments.
        nameTextView.setText(context.getString(R.string.name_surname,
                participant.getFirstName(), participant.getLastName()));

        // The suffix is appended to whatever URL is stored, and CircleCrop trims the loaded bitmap
        // to a circle before display.
        GlideApp.with(context)
                .load(participant.getProfileImageUrl() + "?type=large")
                .transform(new CircleCrop())
                .into(profileImageView);
    }

    private void getProfileMetaData() {
        ParticipantDataSource.getProfileMetaData(this, response -> {
            if (response.isSucceed()) {
                handleProfileMetaDataResponse(response.getResponse());
            } else {
                showErrorDialog(response.getError());
            }
        });
    }

    private void handleProfileMetaDataResponse(ProfileMetaDataResponse response) {
        int amountOfWaitingInvitation = response.getAmountOfWaitingInvitation();
        // Only a positive count shows the badge; zero or a negative value uses GONE, so the badge
        // also takes no layout space. For example, 3 shows "3" and 0 hides it.
        if (amountOfWaitingInvitation > 0) {
            invitationBadge.setVisibility(View.VISIBLE);
            invitationBadge.setText(String.valueOf(amountOfWaitingInvitation));
        } else {
            invitationBadge.setVisibility(View.GONE);
        }

        // Each count fills the format argument of its own string resource, so the wording stays in
        // resources.
        followerButton.setText(getString(R.string.follower, response.getAmountOfFollowers()));
        followingButton.setText(getString(R.string.following, response.getAmountOfFollowings()));
    }

    @OnClick(R.id.followingButton)
    void openFollowing() {
        startActivity(MyContactsActivity.newIntent(getActivity(), MyContactsActivity.TYPE_FOLLOWING));
    }

    @OnClick(R.id.followerButton)
    void openFollower() {
        startActivity(MyContactsActivity.newIntent(getActivity(), MyContactsActivity.TYPE_FOLLOWER));
    }

    @OnClick(R.id.logoutLayout)
    void logout() {
        // Logged before the request, so the event is recorded even if the server call fails.
        ZMFirebaseAnalytics.getInstance().logLogout();

        // The local sign-out waits for the answer, whatever it is, so that the request still
        // carries the token it ends. After a 401 the application has already signed out.
        ParticipantDataSource.logout(this, response -> {
            if (UserManager.isLoggedIn(getContext())) signOut();
        });
    }

    /**
     * Clears the stored user, the Facebook login, the Firebase session and the OneSignal login
     * tag, then opens login. Finishing the host activity keeps Back from returning to a signed-out
     * profile.
     */
    private void signOut() {
        UserManager.logoutUser(getContext());
        LoginManager.getInstance().logOut();
        FirebaseAuth.getInstance().signOut();
        OneSignal.sendTag("loggedInStatus", "false");
        startActivity(LoginActivity.newIntent(getActivity()));
        getActivity().finish();
    }

    @OnClick(R.id.myInvitationsLayout)
    void openMyInvitations() {
        startActivity(new Intent(getActivity(), MyInvitationsActivity.class));
        ZMFirebaseAnalytics.getInstance().logInvitationClick();
    }

    @OnClick(R.id.likedCategoriesLayout)
    void openMyCategories() {
        startActivity(CategorySelectionActivity.newIntent(getActivity(), false));
    }

    @OnClick(R.id.myEventsLayout)
    void openMyEvents() {
        // The participant's own id is passed to open their own events.
        String participantId = UserManager.getParticipant(getContext()).getParticipantId();
        startActivity(ParticipantEventsActivity.newIntent(getActivity(), participantId, null));
    }

    @OnClick(R.id.rateUsLayout)
    void ratUs() {
        Utils.openPLayStore(getActivity());
    }


}
