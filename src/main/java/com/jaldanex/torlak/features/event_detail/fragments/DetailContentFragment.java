/*
 * Shows the main content of an event detail screen: it loads one event by the bid in its arguments
 * and fills the title, description, creator, cover, date, location and participant count. It also
 * lets the user join or leave the event, add photos and open related screens. onViewCreated wires
 * the row click listeners and onActivityCreated starts the fetch. fillView then stores the event
 * and invitation bid that the click handlers later read, so those handlers expect a successful
 * fetch first. Joining either demands a new invitation when no invitation bid is known or updates
 * the existing one, and a cropped photo is uploaded, posted to the event's chat and prepended to
 * the gallery strip.
 */
package com.jaldanex.torlak.features.event_detail.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.crashlytics.android.Crashlytics;
import com.dmallcott.dismissibleimageview.DismissibleImageView;
import com.pelneto.zgallery.ZGallery;
import com.pelneto.zgallery.entities.ZColor;
import com.jaldanex.torlak.AlerterManager;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.analytics.EventAnalyticsData;
import com.jaldanex.torlak.analytics.ZMFirebaseAnalytics;
import com.jaldanex.torlak.custom.dialog.JoiningFragmentDialog;
import com.jaldanex.torlak.custom.view.LocationRowView;
import com.jaldanex.torlak.data.network.EventDataSource;
import com.jaldanex.torlak.data.network.InvitationDataSource;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMDayDuration;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMLocation;
import com.jaldanex.torlak.data.rest.communication.invitation.DemandInvitationRequest;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMInvitation;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.InvitationStatus;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.ZMEventPrivacyType;
import com.jaldanex.torlak.features.chat.ChatMessage;
import com.jaldanex.torlak.features.chat.ChatRepository;
import com.jaldanex.torlak.features.chat.ChatUser;
import com.jaldanex.torlak.features.chat.ContentType;
import com.jaldanex.torlak.features.demonstration.DemonstrationActivity;
import com.jaldanex.torlak.features.event_detail.EventDetailActivity;
import com.jaldanex.torlak.features.event_detail.TabActionListener;
import com.jaldanex.torlak.features.profile.ParticipantProfileActivity;
import com.jaldanex.torlak.features.questions.QuestionListActivity;
import com.jaldanex.torlak.fragments.BaseFragment;
import com.jaldanex.torlak.glide.GlideApp;
import com.jaldanex.torlak.helper.Utils;
import com.jaldanex.torlak.helper.ZMUtils;
import com.jaldanex.torlak.managers.UserManager;
import com.jaldanex.torlak.model.EventModel;
import com.jaldanex.torlak.tooltip.TooltipManager;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang.StringUtils;

public class DetailContentFragment extends BaseFragment {
    /**
     * Set only by fillView, so it stays null until the detail request succeeds;
     * updateInvitationStatusView also writes the latest invitation status back into it.
     */
    private ZMEvent event;
    /**
     * eventBid comes from the arguments; invitationBid comes from the fetched event or from a
     * demanded invitation, and an empty value makes joinEvent demand a new invitation instead of
     * updating one.
     */
    private String eventBid, invitationBid;
    /**
     * Thumbnail URLs in the same order as galleryContainer's children, because each click handler
     * finds its selected position with indexOf on this list.
     */
    private List<String> galleryImages = new ArrayList<>();

    @BindView(R.id.participantContainer)
    RelativeLayout participantContainer;

    @BindView(R.id.galleryContainer)
    LinearLayout galleryContainer;

    @BindView(R.id.dateContainer)
    RelativeLayout dateContainer;

    @BindView(R.id.locationContainer)
    RelativeLayout locationContainer;

    @BindView(R.id.questionsContainer)
    RelativeLayout questionsContainer;

    @BindView(R.id.externalLinkContainer)
    RelativeLayout externalLinkContainer;

    @BindView(R.id.descriptionContainer)
    CardView descriptionContainer;

    @BindView(R.id.addPhotoImageButton)
    ImageView addPhotoImageButton;

    @BindView(R.id.titleTextView)
    TextView titleTextView;

    @BindView(R.id.descriptionTextView)
    TextView descriptionTextView;

    @BindView(R.id.dateTextView)
    TextView dateTextView;

    @BindView(R.id.locationTextView)
    TextView locationTextView;

    @BindView(R.id.actionTextView)
    TextView actionTextView;

    @BindView(R.id.participantTextView)
    TextView participantTextView;

    @BindView(R.id.creatorImageView)
    ImageView creatorImageView;

    @BindView(R.id.creatorTextView)
    TextView creatorTextView;

    @BindView(R.id.creatorLayout)
    ConstraintLayout creatorLayout;

    @BindView(R.id.demonstrationTextView)
    TextView demonstrationTextView;

    @BindView(R.id.demonstrationView)
    CardView demonstrationView;

    @BindView(R.id.coverImageView)
    DismissibleImageView coverImageView;

    /**
     * Bound to the current user and eventBid in onCreate; photo uploads post their chat message
     * through it.
     */
    private ChatRepository chatRepository;


    /**
     * Stores the bid under the "eventBid" key that onCreate reads back, so the two keys must stay
     * identical.
     */
    public static DetailContentFragment newInstance(String eventBid) {
        DetailContentFragment fragment = new DetailContentFragment();
        Bundle args = new Bundle();
        args.putString("eventBid", eventBid);
        fragment.setArguments(args);
        return fragment;
    }

    public DetailContentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to be created through newInstance; without arguments this call has
        // nothing to read.
        eventBid = getArguments().getString("eventBid");
        // Runs after eventBid is read because the repository is bound to that bid.
        initChatRepository(getContext());

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpdatePageTitle(false);
        // Only attaches listeners to the bound views; the content itself is filled later by
        // fillView.
        prepareViews();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetched here, after the views exist, so the response callback can write into them.
        getEventDetail();
    }

    @OnClick(R.id.demonstrationView)
    void openDemonstration(){
        // The field's background comes from the event's category; only accepted participants join.
        String backgroundImageUrl = event.getEventCategory() == null ? null : event.getEventCategory().getEventDemonstrationBackgroundImageUrl();
        startActivity(DemonstrationActivity.newIntent(getActivity(), eventBid, backgroundImageUrl, event.getEventName(),
                event.getInvitationStatusForQueryingParticipant() == InvitationStatus.ACCEPTED));
    }

    @OnClick(R.id.addPhotoImageButton)
    void addPhoto() {
        // Passing this fragment makes the crop result arrive in onActivityResult under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity().start(getContext(), this);
        ZMFirebaseAnalytics.getInstance().logSetCoverImage();
    }

    @OnClick(R.id.externalLinkContainer)
    void openInWebPage() {
        // fillView hides this row when the external URL is null or empty, so this handler is
        // reached only for events that have one.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setShowTitle(true);
        builder.setToolbarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(getContext(), Uri.parse(event.getExternalEventSourceUrl()));
        ZMFirebaseAnalytics.getInstance().logOpenRelatedWebPage(event.getExternalEventSourceName());
    }

    @OnClick(R.id.actionTextView)
    void InvitationAction() {
        // Past events offer no action; their label shows the past-event text instead of a join or
        // decline choice.
        if (event.isInPast()) {
            return;
        }
        // An accepted invitation is declined only after confirmation; every other status,
        // including null, goes straight to joining.
        if (event.getInvitationStatusForQueryingParticipant() == InvitationStatus.ACCEPTED) {
            showAreYouSureDialog(
                    R.string.you_are_not_joining_to_this_event,
                    (dialog, which) -> updateInvitationStatus(InvitationStatus.DECLINED));
        } else {
            joinEvent();
        }
    }

    @OnClick(R.id.creatorLayout)
    void openCreatorPage() {
        // Opens the profile of the event's root participant, the same person fillView shows as
        // creator.
        String participantBid = event.getRootParticipantMTO().getParticipantId();
        startActivity(ParticipantProfileActivity.newIntent(getActivity(), participantBid));
    }

    /**
     * The positive button runs the given listener, while the negative button and back-press only
     * close the dialog.
     */
    private void showAreYouSureDialog(int messageRes, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.are_you_sure);
        alertDialogBuilder.setMessage(messageRes);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton(R.string.go_ahead, listener);
        alertDialogBuilder.setNegativeButton(R.string.cancel,
                (dialog, which) -> dialog.dismiss());

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    private void joinEvent() {
        // An empty bid means the user has no invitation yet, so one is requested; otherwise the
        // existing invitation is switched to accepted.
        if (StringUtils.isEmpty(invitationBid)) {
            demandInvitation();
        } else {
            updateInvitationStatus(InvitationStatus.ACCEPTED);
        }
        // Analytics and the joining dialog fire right away, before either request returns.
        ZMFirebaseAnalytics.getInstance().logJoinEvent(new EventAnalyticsData(event, null));
        openJoiningDialog();
    }

    private void openJoiningDialog() {
        JoiningFragmentDialog joiningFragmentDialog = JoiningFragmentDialog.newInstance(new EventModel(event));
        joiningFragmentDialog.show(getChildFragmentManager(), "JoiningFragmentDialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only crop results are handled here: success shows the loading dialog that the upload
        // callback dismisses, an error result is logged, and other result codes such as a cancel
        // do nothing.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                showLoadingDialog();
                uploadImageToChat(result.getUri());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Crashlytics.logException(error);
            }
        }
    }

    /**
     * The loading dialog is closed on both outcomes; on success the alert, the host's participant
     * tab and the action label are all refreshed, which requires the host to be an
     * EventDetailActivity.
     */
    private void updateInvitationStatus(InvitationStatus status) {
        showLoadingDialog();
        InvitationDataSource.updateInvitationStatus(this, invitationBid, status, response -> {
            dismissLoadingDialog();
            if (response.isSucceed()) {
                showInfoMessage(status);
                ((EventDetailActivity) getActivity()).updateParticipantTab();
                updateInvitationStatusView(status);
            } else {
                showErrorDialog(response.getError());
            }
        });
    }

    private void demandInvitation() {
        showLoadingDialog();
        // The request carries only the event bid; the server answers with the new invitation.
        DemandInvitationRequest demandInvitationRequest = new DemandInvitationRequest(eventBid);
        InvitationDataSource.demandInvitation(this, demandInvitationRequest, response -> {
            dismissLoadingDialog();
            if (response.isSucceed()) {
                handleDemandInvitation(response.getResponse());
            } else {
                showErrorDialog(response.getError());
            }
        });
    }

    private void handleDemandInvitation(ZMInvitation zmInvitation) {
        // Keeping the new bid makes the next join or decline call updateInvitationStatus instead
        // of demanding again.
        invitationBid = zmInvitation.getBid();
        // The returned status need not be ACCEPTED; for example WAITING keeps the join label and
        // shows no alert.
        InvitationStatus status = zmInvitation.getInvitationStatus();
        updateInvitationStatusView(status);
        showInfoMessage(status);
        ((EventDetailActivity) getActivity()).updateParticipantTab();
    }

    /**
     * Only ACCEPTED, DECLINED and MAYBE produce an alert; any other status shows nothing.
     */
    private void showInfoMessage(InvitationStatus status) {
        if (status == InvitationStatus.ACCEPTED) {
            AlerterManager.showSuccess(getActivity(), R.string.event_accepted);
        } else if (status == InvitationStatus.DECLINED) {
            AlerterManager.showInfo(getActivity(), R.string.event_declined);
        } else if (status == InvitationStatus.MAYBE) {
            AlerterManager.showInfo(getActivity(), R.string.event_decide_maybe);
        }
    }


    private void initChatRepository(Context context) {
        ZMParticipant participant = UserManager.getParticipant(context);
        // The chat name joins first and last name with one space, e.g. "Ana" and "Ruiz" become
        // "Ana Ruiz".
        String name = participant.getFirstName() + " " + participant.getLastName();
        ChatUser chatUser = new ChatUser();
        chatUser.setName(name);
        chatUser.setImage(participant.getProfileImageUrl());
        chatUser.setBid(participant.getParticipantId());

        chatRepository = new ChatRepository(chatUser, eventBid);
    }

    private void uploadImageToChat(Uri contentUri) {
        ZMParticipant participant = UserManager.getParticipant(getContext());
        String userBid = participant.getParticipantId();
        try {
            // The file name is derived from the user's bid; if hashing or encoding fails, the bid
            // followed by the current time in milliseconds is used, so names still differ per
            // upload.
            userBid = Utils.getRandomImageName(userBid);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            Crashlytics.logException(e);
            userBid = userBid + Calendar.getInstance().getTimeInMillis();
        }
        // On upload success the URL is posted to chat as a photo, added to the gallery, and only
        // then is the loading dialog from onActivityResult closed.
        Utils.uploadEventImageToFirebase(userBid, contentUri, getContext(), url -> {
            sendChatContent(url, ContentType.photo);
            updateGalleryView(url);
            dismissLoadingDialog();
        });
    }

    private void sendChatContent(String data, ContentType contentType) {
        ZMParticipant participant = UserManager.getParticipant(getContext());
        String name = participant.getFirstName() + " " + participant.getLastName();
        ChatUser chatUser = new ChatUser();
        chatUser.setName(name);
        chatUser.setImage(participant.getProfileImageUrl());
        chatUser.setBid(participant.getParticipantId());
        // Only the sender's bid is stamped on the message; the ChatUser built above supplies
        // nothing else to it.
        ChatMessage chatMessage = new ChatMessage(data, contentType);
        chatMessage.setUserBid(chatUser.getBid());
        chatRepository.addMessage(chatMessage);
    }

    private void updateGalleryView(final String imageUrl) {
        // Inserting at index 0 in both the list and the container keeps their order aligned for
        // the indexOf lookup.
        galleryImages.add(0, imageUrl);
        ImageView imageView = createGalleryImageView(getContext(), imageUrl);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery gets a copy of the current list; with duplicate URLs indexOf selects
                // the first occurrence.
                ZGallery.with(getActivity(), new ArrayList<>(galleryImages))
                        .setToolbarTitleColor(ZColor.WHITE)
                        .setGalleryBackgroundColor(ZColor.WHITE)
                        .setToolbarColorResId(R.color.colorPrimary)
                        .setTitle(getString(R.string.gallery))
                        .setSelectedImgPosition(galleryImages.indexOf(imageUrl))
                        .show();
            }
        });
        galleryContainer.addView(imageView, 0);
    }

    private void prepareViews() {
        // Makes links inside the HTML-rendered description clickable.
        descriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        participantContainer.setOnClickListener(v -> {
            // Tab switching needs a host implementing TabActionListener; with any other host the
            // tap does nothing and nothing is logged.
            if (getActivity() instanceof TabActionListener) {
                ((TabActionListener) getActivity()).openTab(TabActionListener.TabPosition.PARTICIPANTS);
                ZMFirebaseAnalytics.getInstance().logOpenParticipantList();
            }
        });

        dateContainer.setOnClickListener(v -> {
            if (getActivity() instanceof TabActionListener) {
                ((TabActionListener) getActivity()).openTab(TabActionListener.TabPosition.DATES);
                ZMFirebaseAnalytics.getInstance().logOpenDateDetail();
            }
        });

        locationContainer.setOnClickListener(v -> {
            if (getActivity() instanceof TabActionListener) {
                ((TabActionListener) getActivity()).openTab(TabActionListener.TabPosition.LOCATIONS);
                ZMFirebaseAnalytics.getInstance().logOpenLocationDetail();
            }
        });

        questionsContainer.setOnClickListener(v -> {
            // Questions open in their own activity, so this row works whatever the host is.
            startActivity(QuestionListActivity.newIntent(getActivity(), eventBid));
            ZMFirebaseAnalytics.getInstance().logOpenQuestionList();
        });
    }

    /**
     * Forwards the outcome to the host on both success and failure, so on failure the host also
     * receives the response's event value.
     */
    private void handleEventDetail(boolean status, ZMEvent event) {
        if (getActivity() instanceof TabActionListener) {
            ((TabActionListener) getActivity()).receivedEventDetail(status, event);
        }
    }

    public void getEventDetail() {
        // Public so the host can trigger a reload; the host is notified before the view is filled
        // or the error dialog is shown.
        EventDataSource.getEventDetail(this, eventBid, response -> {
            handleEventDetail(response.isSucceed(), response.getResponse());
            if (response.isSucceed()) {
                fillView(response.getResponse());
            } else {
                showErrorDialog(response.getError());
            }
        });
    }

    private void fillView(ZMEvent result) {
        event = result;
        // event and invitationBid are set before any view work because showCreator and
        // updateInvitationStatusView read them.
        invitationBid = event.getInvitationBidForQueryingParticipant();
        titleTextView.setText(result.getEventName());
        String eventDescription = result.getEventDescription();
        if (StringUtils.isBlank(eventDescription)) {
            descriptionContainer.setVisibility(View.GONE);
        } else {
            // Raw newlines would collapse when parsed as HTML, so they become breaks, e.g.
            // "Line1\nLine2" turns into "Line1<br />Line2".
            String htmlViewStr = eventDescription.replace("\n", "<br />");
            // From Android N the mode-taking overload is used with compact mode; older versions
            // only have the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                descriptionTextView.setText(Html.fromHtml(htmlViewStr, Html.FROM_HTML_MODE_COMPACT));
            } else {
                descriptionTextView.setText(Html.fromHtml(htmlViewStr));
            }
        }
        ZMParticipant participant = result.getRootParticipantMTO();

        // With no root participant the creator row keeps its layout state untouched.
        if (participant != null) {
            // Creators are shown only for events without an external source sid; imported events
            // hide the row.
            if (showCreator()) {
                creatorTextView.setText(getString(R.string.created_by_user_text, participant.getFirstName(), participant.getLastName()));

                GlideApp.with(this)
                        .load(participant.getProfileImageUrl())
                        .transform(new CircleCrop())
                        .error(R.drawable.ic_logo)
                        .into(creatorImageView);
            } else {
                creatorLayout.setVisibility(View.GONE);
            }
        }

        if (StringUtils.isEmpty(result.getExternalEventSourceUrl())) {
            externalLinkContainer.setVisibility(View.GONE);
        }

        String eventCoverImageUrl = result.getEventCoverImageUrl();
        // Cover URLs containing this substring are loaded with a Cookie header holding a fresh
        // random 20-character value drawn from the given alphabet, so each load sends a different
        // value.
        if (eventCoverImageUrl != null && eventCoverImageUrl.contains("biletix")) {
            LazyHeaders headers = new LazyHeaders.Builder()
                    .addHeader("Cookie", "BXID=" + RandomStringUtils.random(20, "ABCDEFGHIJKLMNOPRSTUVYXZ1234567890"))
                    .build();
            GlideUrl glideUrl = new GlideUrl(eventCoverImageUrl, headers);

            GlideApp.with(coverImageView)
                    .load(glideUrl)
                    .optionalCenterCrop()
                    .error(R.drawable.default_event_cover)
                    .into(coverImageView);
        } else {
            // Every other URL, including null, is loaded plainly; both branches fall back to the
            // default cover on error.
            GlideApp.with(this)
                    .load(eventCoverImageUrl)
                    .optionalCenterCrop()
                    .error(R.drawable.default_event_cover)
                    .into(coverImageView);
        }
        // Gives the dismissible view the raw URL to open full screen, independent of the header
        // branch above.
        coverImageView.setFinalUrl(result.getEventCoverImageUrl());

        // The count is written only when positive; zero leaves the layout's default text.
        if (result.getAmountOfInvitationAcceptance() > 0) {
            participantTextView.setText(getString(R.string.participant_count, result.getAmountOfInvitationAcceptance()));
        }

        // Private events always offer the add-photo button; other privacy types offer it only when
        // the current user is the creator, otherwise the layout's visibility stays.
        if (result.getEventPrivacyType() == ZMEventPrivacyType.PRIVATE_EVENT) {
            addPhotoImageButton.setVisibility(View.VISIBLE);
        } else {
            ZMParticipant p = UserManager.getParticipant(getContext());
            if (p != null && participant != null && p.getParticipantId().equals(participant.getParticipantId())) {
                addPhotoImageButton.setVisibility(View.VISIBLE);
            }
        }
        ZMDayDuration dayDuration = result.getSolidDayDuration();
        // Date and location rows are filled only when the event returns a fixed value for them.
        if (dayDuration != null) {
            fillSolidTime(dayDuration);
        }
        ZMLocation location = result.getSolidLocation();
        if (location != null) {
            fillSolidLocation(location);
        }
        updateAttendingStatus(result);

        // TooltipManager tracks whether the action tooltip has been shown, so it appears only
        // until that check returns true.
        if (!TooltipManager.isEventActionShown(getContext())) {
            TooltipManager.showEventActionTooltip(getContext(), actionTextView);
        }
    }

    private boolean showCreator() {
        // A null external source sid marks an event created inside the app, whose creator is worth
        // showing.
        return event.getExternalEventSourceSid() == null;
    }

    private void updateAttendingStatus(ZMEvent event) {
        // Past events skip the status lookup entirely, so their label never shows join or decline.
        if (event.isInPast()) {
            actionTextView.setText(R.string.past_event_description);
        } else {
            InvitationStatus invitationStatus = event.getInvitationStatusForQueryingParticipant();
            updateInvitationStatusView(invitationStatus);
        }
    }

    private void updateInvitationStatusView(InvitationStatus invitationStatus) {
        // A null status shows the join label and leaves the event's stored status unchanged.
        if (invitationStatus == null) {
            actionTextView.setText(R.string.join_event);
            return;
        }
        // Writing the status back lets InvitationAction choose between declining and joining from
        // the latest value.
        event.setInvitationStatusForQueryingParticipant(invitationStatus);
        // MAYBE and any other unlisted status leave the current label as it is.
        switch (invitationStatus) {
            case ACCEPTED:
                actionTextView.setText(R.string.decline_join_event);
                break;
            case DECLINED:
            case WAITING:
                actionTextView.setText(R.string.join_event);
                break;
        }
    }

    private void fillSolidTime(ZMDayDuration dayDuration) {
        Calendar solidTime = ZMUtils.convertToCalender(dayDuration);
        String day = String.valueOf(solidTime.get(Calendar.DAY_OF_MONTH));
        String month = solidTime.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        String weekDay = solidTime.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
        // Zero-padding keeps two digits, e.g. hour 9 and minute 5 become "09" and "05".
        String hour = String.format("%02d", solidTime.get(Calendar.HOUR_OF_DAY));
        String min = String.format("%02d", solidTime.get(Calendar.MINUTE));
        String subStr = getContext().getString(R.string.day_text, weekDay, hour, min);
        // The headline pairs day and month, such as "7" plus the locale's long month name, with a
        // sub-line built from weekday, hour and minute.
        dateTextView.setText(getString(R.string.detail_date_format, day + " " + month, subStr));
    }

    private void fillSolidLocation(ZMLocation location) {
        locationTextView.setText(location.getLocationName());
        LocationRowView locationRowView = new LocationRowView(getContext());
        locationRowView.setLocation(location, null);
    }

    /**
     * Builds a square 40dp thumbnail with a 2dp end margin, converting both sizes to pixels for
     * the current density, and center-crops the loaded image into it.
     */
    private ImageView createGalleryImageView(Context context, String imageUrl) {
        int size = Utils.convertToPx(context, 40);
        int margin = Utils.convertToPx(context, 2);
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.setMarginEnd(margin);
        imageView.setLayoutParams(layoutParams);
        GlideApp.with(context).load(imageUrl).centerCrop().into(imageView);
        return imageView;
    }

    public void showGallery(List<String> images) {
        // The list is replaced before the detached check, so later clicks and uploads use the new
        // list even if no thumbnails are drawn.
        galleryImages = images;
        Context context = getContext();
        if (context == null) {
            return;
        }
        for (final String image : images) {
            ImageView imageView = createGalleryImageView(context, image);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZGallery.with(getActivity(), new ArrayList<>(galleryImages))
                            .setToolbarTitleColor(ZColor.WHITE)
                            .setGalleryBackgroundColor(ZColor.WHITE)
                            .setToolbarColorResId(R.color.colorPrimary)
                            .setTitle(getString(R.string.gallery))
                            .setSelectedImgPosition(galleryImages.indexOf(image))
                            .show();
                }
            });
            // Appending in list order keeps each thumbnail's position equal to its index in
            // galleryImages.
            galleryContainer.addView(imageView);
        }
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_detail_content;
    }
}
