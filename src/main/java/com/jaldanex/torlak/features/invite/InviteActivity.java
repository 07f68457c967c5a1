/*
 * Lets the user invite followers to an event, either by picking them from a paged grid or by
 * sharing a short link. newIntent stores the event's bid, name and image URL as extras, and
 * onCreate reads them back. The grid's DataLoader calls getFollowers for each page, and
 * handleResponse replaces or appends adapter data. Selecting contacts toggles the invite button,
 * whose click sends the selected participant ids in one InvitationRequest. The share-by-link path
 * builds a Firebase short dynamic link carrying the event bid and hands it to the system share
 * sheet.
 */
package com.jaldanex.torlak.features.invite;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.jaldanex.torlak.AlerterManager;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.activities.BaseActivity;
import com.jaldanex.torlak.adapter.ContactAdapter;
import com.jaldanex.torlak.analytics.ZMFirebaseAnalytics;
import com.jaldanex.torlak.custom.widget.DataLoader;
import com.jaldanex.torlak.custom.widget.PageRecyclerView;
import com.jaldanex.torlak.data.network.InvitationDataSource;
import com.jaldanex.torlak.data.network.ParticipantDataSource;
import com.jaldanex.torlak.data.rest.communication.invitation.InvitationRequest;
import com.jaldanex.torlak.data.rest.communication.participant.PagedParticipantList;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;
import com.jaldanex.torlak.helper.Preconditions;
import com.jaldanex.torlak.managers.UserManager;

import java.util.ArrayList;
import java.util.List;

public class InviteActivity extends BaseActivity {

    @BindView(R.id.contactsRecyclerView)
    PageRecyclerView contactsRecyclerView;

    @BindView(R.id.contactsEmptyView)
    ConstraintLayout contactsEmptyView;

    @BindView(R.id.inviteButton)
    Button inviteButton;

    /**
     * Passed to the recycler view in onCreate; handleResponse and the failure branch of
     * getFollowers are the only places here that update it.
     */
    DataLoader dataLoader = new DataLoader();

    private String eventBid;
    private String eventName;
    private String eventImage;

    /**
     * Also holds the selection: getSelectedItems is read both to toggle the invite button and to
     * build the invitation.
     */
    ContactAdapter contactsAdapter;

    public static Intent newIntent(Context context,
                                   String eventBid,
                                   String eventName,
                                   String eventImage) {

        Intent intent = new Intent(context, InviteActivity.class);

        intent.putExtra("eventBid", eventBid);
        intent.putExtra("eventName", eventName);
        intent.putExtra("eventImage", eventImage);

        return intent;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_invite;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // newIntent always puts extras, so the bundle is present when the activity is launched
        // through it; the three strings may still be null.
        Bundle bundle = Preconditions.checkNotNull(getIntent().getExtras(), "Bundle can not be null");

        eventBid = bundle.getString("eventBid");
        eventName = bundle.getString("eventName");
        eventImage = bundle.getString("eventImage");

        contactsAdapter = new ContactAdapter(new ArrayList<>());

        // Four contacts per row.
        contactsRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        contactsRecyclerView.setAdapter(contactsAdapter);
        // The selection is checked again after every tap; deselecting the last selected contact
        // empties it and hides the button again.
        contactsAdapter.setViewItemClickListener((participant, position) -> {
            if (contactsAdapter.getSelectedItems().isEmpty()) {
                inviteButton.setVisibility(View.GONE);
            } else {
                inviteButton.setVisibility(View.VISIBLE);
            }
        });

        dataLoader.setLoadDataListener(this::getFollowers);

        contactsRecyclerView.setDataLoader(dataLoader);

        dataLoader.startLoadData();
    }

    @OnClick(R.id.shareByLinkContainer)
    void shareByLink() {
        // The loading indicator is hidden in the link task's completion listener, whether the task
        // succeeds or fails.
        showLoading();
        generateShareLink(eventImage, eventName, eventBid);
    }

    @OnClick(R.id.inviteButton)
    void inviteFriends() {
        // Two selected contacts become a list of their two participant ids, sent in a single
        // request together with the event bid.
        final List<ZMParticipant> selectedItems = contactsAdapter.getSelectedItems();
        final List<String> invites = new ArrayList<>();
        for (ZMParticipant item : selectedItems) {
            invites.add(item.getParticipantId());
        }

        InvitationDataSource.invite(this,
                new InvitationRequest(eventBid, invites),
                response -> {
                    if (response.isSucceed()) {
                        // The activity finishes only when the success alert is hidden, so the user
                        // sees the confirmation first.
                        AlerterManager.showSuccess(InviteActivity.this, R.string.invite_success)
                                .setOnHideListener(InviteActivity.this :: finish);
                    } else {
                        showErrorDialog(response.getError());
                    }
                });
        // Logged right after the request is sent, without waiting for its response.
        ZMFirebaseAnalytics.getInstance().logShareEvent(
                eventName,
                eventBid,
                "",
                "with_friends");
    }

    private void generateShareLink(String imageUrl, String eventName, String eventBid) {

        // Read once before the link is built; it becomes the description shown in link previews.
        final String shareDescription =
                InviteActivity.this.getString(R.string.shareText);

        // The long link embeds the event bid as a query parameter, and the social meta tags add
        // the event name, image and description to link previews. A null image URL leaves the
        // preview image unset, because Uri.parse would reject null.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse("https://events.example/event_detail?eventBid=" + eventBid))
                .setDynamicLinkDomain("share.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder()
                                .build())
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder("com.example.ios.production")
                                .setAppStoreId("YOUR_APP_STORE_ID")
                                .build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(eventName)
                                .setImageUrl(imageUrl == null ? null : Uri.parse(imageUrl))
                                .setDescription(shareDescription)
                                .build())
                .buildShortDynamicLink()
                .addOnCompleteListener(this, task -> {
                    hideLoading();
                    // On failure nothing is shared and no message is shown; only the loading
                    // indicator goes away.
                    if (task.isSuccessful()) {
                        // Short link created
                        Uri shortLink = task.getResult().getShortLink();
                        shareEvent(shortLink.toString());
                    }
                });
    }

    private void shareEvent(String shortDynamicLink) {
        // ACTION_SEND with a plain-text type offers the system share targets, with the short link
        // as the message body.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shortDynamicLink);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
        // Logged as soon as the share sheet is launched, not when the user completes sharing.
        ZMFirebaseAnalytics.getInstance().logShareEvent(
                eventName,
                eventBid,
                "",
                "link");
    }

    /**
     * Fetches the followers of the signed-in participant returned by UserManager; page and
     * pageSize come from the DataLoader.
     */
    private void getFollowers(int page, int pageSize) {
        ParticipantDataSource.getFollowers(
                this,
                UserManager.getParticipant(this).getParticipantId(),
                page,
                pageSize,
                response -> {
                    if (response.isSucceed()) {
                        handleResponse(response.getResponse());
                    } else {
                        dataLoader.pageLoadFailed();
                        showErrorDialog(response.getError());
                    }
                });
    }

    private void handleResponse(PagedParticipantList dataContents) {
        // Only the first page decides the empty view: an empty first page shows it and clears the
        // grid, while an empty later page appends nothing and leaves the view as it was.
        if (dataContents.getFirst()) {
            if (dataContents.getContent().isEmpty()) {
                contactsEmptyView.setVisibility(View.VISIBLE);
            } else {
                contactsEmptyView.setVisibility(View.GONE);
            }
            contactsAdapter.setDataList(dataContents.getContent());

        } else {
            contactsAdapter.addDataList(dataContents.getContent());
        }
        // The loader flags are updated after every successful page, empty or not, and getLast
        // decides whether it is the final one.
        contactsAdapter.notifyDataSetChanged();
        dataLoader.setLoading(false);
        dataLoader.setLastPage(dataContents.getLast());
    }
}
