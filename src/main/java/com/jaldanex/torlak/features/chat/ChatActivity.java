/*
 * Shows one event's group chat and lets the participant send text, a cropped photo or a picked
 * location. ChatRepository, created with the event id from the intent, delivers incoming messages
 * and the mute state through listeners; messages are appended to FirebaseChatAdapter and their
 * time is saved per event. The repository is told the chat is open between onResume and onPause
 * and is detached in onDestroy. Photos pass through the crop activity, onActivityResult and a
 * Firebase upload before a photo message carries the download URL; locations pass through the
 * place picker and onActivityResult before a "lat#lng" location message is sent.
 */
package com.jaldanex.torlak.features.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.activities.BaseActivity;
import com.jaldanex.torlak.analytics.ZMFirebaseAnalytics;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;
import com.jaldanex.torlak.features.profile.ParticipantProfileActivity;
import com.jaldanex.torlak.helper.Utils;
import com.jaldanex.torlak.managers.UserManager;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.commons.lang.StringUtils;

public class ChatActivity extends BaseActivity {

    /**
     * Request code matched in onActivityResult to tell place-picker results apart from crop
     * results.
     */
    private static final int PLACE_PICKER_REQUEST = 99;

    @BindView(R.id.chatRecyclerView)
    RecyclerView chatRecyclerView;

    @BindView(R.id.inputEditText)
    EditText inputEditText;

    @BindView(R.id.addPhotoImageView)
    ImageView addPhotoImageView;

    @BindView(R.id.attachContainer)
    CardView attachContainer;

    @BindView(R.id.addAttachImageView)
    ImageView addAttachImageView;

    private ChatRepository chatRepository;

    private FirebaseChatAdapter firebaseChatAdapter;
    private LinearLayoutManager linearLayoutManager;

    private String eventId;
    private MenuItem menuMute;
    /**
     * Holds the latest mute state from the repository or the menu toggle, so the menu can show it
     * even when the menu is built after the state arrives.
     */
    private boolean muteState;

    @Override
    protected int getLayout() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPageTitle(R.string.title_messages);

        // Read once here and reused for the repository and for saving the last message time.
        eventId = getIntent().getStringExtra("eventId");

        prepareUI();
        prepareRepository(eventId);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Marks the chat as on screen; onPause clears the flag again.
        chatRepository.setChatOpenState(true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        chatRepository.setChatOpenState(false);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chat, menu);

        menuMute = menu.findItem(R.id.menu_mute);

        // Applies any mute state that was received before the menu existed.
        updateMuteMenu(muteState);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_mute) {
            // Only the local flag and the repository change here; the menu icon is updated only
            // from the mute-state listener or from onCreateOptionsMenu.
            muteState = !muteState;

            chatRepository.setMuteState(muteState);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with attachRepository in prepareRepository.
        chatRepository.detachRepository();
    }

    private void prepareUI() {

        // The current participant's id is given to the adapter along with the message list.
        String uuid = UserManager.getParticipant(this).getParticipantId();

        firebaseChatAdapter = new FirebaseChatAdapter(new ArrayList<>(), uuid);
        linearLayoutManager = new LinearLayoutManager(this);
        chatRecyclerView.setLayoutManager(linearLayoutManager);
        chatRecyclerView.setAdapter(firebaseChatAdapter);
        // Keep the last message visible when the keyboard shrinks the list
        chatRecyclerView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // bottom < oldBottom means the list got shorter, as when the keyboard opens.
            if (bottom < oldBottom) {
                // The short delay lets the new layout settle before scrolling; the count check
                // avoids scrolling to position -1 in an empty chat.
                chatRecyclerView.postDelayed(() -> {

                    if (chatRecyclerView.getAdapter().getItemCount() > 0)
                        chatRecyclerView.smoothScrollToPosition(chatRecyclerView.getAdapter().getItemCount() - 1);
                }, 50);
            }
        });

        firebaseChatAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                // Auto-scrolls only if nothing is fully visible yet, or if the insert is at the
                // end and the user was already viewing the item just before it. With 10 items, a
                // new message at 10 scrolls when position 9 was fully visible, but not when the
                // user has scrolled back to 5. && binds tighter than ||, so the NO_POSITION case
                // alone is enough.
                int lastItemPosition = (firebaseChatAdapter.getItemCount() - 1);
                int lastCompletelyVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                if (lastCompletelyVisiblePosition == RecyclerView.NO_POSITION || positionStart >= lastItemPosition && lastCompletelyVisiblePosition == (positionStart - 1)) {
                    chatRecyclerView.scrollToPosition(positionStart);
                }
            }
        });

        firebaseChatAdapter.setChatClickListener(new FirebaseChatAdapter.ChatClickListener() {
            @Override
            public void onUserImageClicked(String participantId, int position) {
                Intent intent = ParticipantProfileActivity.newIntent(ChatActivity.this, participantId);
                // On Lollipop and later the tapped avatar is passed as a shared element named
                // "transitionImage"; older versions open the profile without the animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    View imageView = chatRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.userImageView);
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(ChatActivity.this, imageView, "transitionImage");
                    startActivity(intent, options.toBundle());
                } else
                    startActivity(intent);

                // Logged with "chat" as the source in both branches.
                ZMFirebaseAnalytics.getInstance().logParticipantProfileClick("chat");
            }

            @Override
            public void onLocationClicked(double lat, double lng) {
                Utils.openMap(ChatActivity.this, lat, lng);
            }
        });
    }

    /**
     * Builds the local ChatUser, registers both listeners, and only then calls attachRepository.
     */
    private void prepareRepository(String eventId) {
        ZMParticipant participant = UserManager.getParticipant(this);
        String userName = participant.getFirstName() + " " + participant.getLastName();

        ChatUser chatUser = new ChatUser();
        chatUser.setName(userName);
        chatUser.setImage(participant.getProfileImageUrl());
        chatUser.setBid(participant.getParticipantId());

        chatRepository = new ChatRepository(chatUser, eventId);
        chatRepository.initializeUserInfo();

        chatRepository.setMessageReceivedListener(newMessage -> {
            // The sender is looked up in the repository by the message's user bid and paired with
            // the message for display.
            ChatUser user = chatRepository.getUser(newMessage.getUserBid());
            ChatData chatData = new ChatData(user, newMessage);

            firebaseChatAdapter.addItem(chatData);
            // Each message is appended at the end, and notifyItemInserted lets the data observer
            // in prepareUI decide on auto-scroll.
            firebaseChatAdapter.notifyItemInserted(firebaseChatAdapter.getItemCount() - 1);

            // Stores this message's time as the event's last message time.
            UserManager.saveLastMessageTime(this, newMessage.getTime(), eventId);
        });

        chatRepository.setMuteStateListener(muteState -> {
            this.muteState = muteState;

            // The listener may fire before onCreateOptionsMenu has set menuMute; the state is kept
            // in the field and applied when the menu is built.
            if (menuMute != null) {
                updateMuteMenu(muteState);
            }
        });

        chatRepository.attachRepository();
    }

    /**
     * Requires menuMute to be set. true shows the notifications-off icon with the turn-off title;
     * false shows the on icon with the turn-on title.
     */
    private void updateMuteMenu(boolean state) {
        if (state) {
            menuMute.setIcon(R.drawable.ic_notifications_off);
            menuMute.setTitle(R.string.turn_off_notifications);
        } else {
            menuMute.setTitle(R.string.turn_on_notifications);
            menuMute.setIcon(R.drawable.ic_notifications_on);
        }
    }

    private void uploadImageToChat(Uri imageUri) {

        // The image name is derived from the participant id; if that fails, the current time in
        // milliseconds is appended instead, so the name still changes between uploads.
        String name = UserManager.getParticipant(this).getParticipantId();
        try {
            name = Utils.getRandomImageName(name);
        } catch (NoSuchAlgorithmException |
                UnsupportedEncodingException e) {
            Crashlytics.logException(e);
            name += Calendar.getInstance().getTimeInMillis();
        }

        // The loading indicator shown in onActivityResult is hidden only in this callback.
        Utils.uploadEventImageToFirebase(name, imageUri, this, downloadUrl -> {
            sendChatContent(downloadUrl, ContentType.photo);

            hideLoading();
        });
    }

    /**
     * The adapter is not touched here; sent messages reach the list only through the
     * message-received listener. The message carries the sender's participant id as its user bid.
     */
    private void sendChatContent(String content, ContentType contentType) {
        ZMParticipant participant = UserManager.getParticipant(this);
        String userName = participant.getFirstName() + " " + participant.getLastName();

        ChatUser chatUser = new ChatUser();
        chatUser.setName(userName);
        chatUser.setImage(participant.getProfileImageUrl());
        chatUser.setBid(participant.getParticipantId());

        ChatMessage chatMessage = new ChatMessage(content, contentType);
        chatMessage.setUserBid(chatUser.getBid());

        chatRepository.addMessage(chatMessage);
    }

    private void openOrHideAttachmentPopup() {
        // The reveal is centered on the container's bottom-left corner: x = 0 and y = its height.
        int centerX = 0;
        int centerY = attachContainer.getHeight();

        Utils.makeRevealEffect(attachContainer, centerX, centerY);
    }

    @OnClick(R.id.sendButton)
    void sendMessage() {
        String inputText = inputEditText.getText().toString().trim();

        // Whitespace-only input is dropped; the trimmed text is sent, and the field is cleared
        // only after a send.
        if (StringUtils.isBlank(inputText)) return;

        sendChatContent(inputText, ContentType.text);

        inputEditText.setText("");
    }

    @OnClick(R.id.addPhotoImageView)
    void addPhoto() {
        // The crop result comes back to onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE;
        // the attachment popup is toggled right away without waiting for it.
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);

        openOrHideAttachmentPopup();
    }

    @OnClick(R.id.addLocationImageView)
    void addLocation() {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();

        // If Play Services is missing or needs repair, only the stack trace is printed and no
        // location is sent.
        try {
            startActivityForResult(builder.build(this), PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

        openOrHideAttachmentPopup();
    }


    @OnClick(R.id.addAttachImageView)
    void addAttachment() {
        openOrHideAttachmentPopup();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful crop shows loading and starts the upload, a crop error is logged to
        // Crashlytics, and a cancel does nothing.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                showLoading();
                uploadImageToChat(result.getUri());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Crashlytics.logException(error);
            }
        } else if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                Place place = PlacePicker.getPlace(this, data);
                // The location is sent as latitude and longitude joined by '#', for example
                // "41.0#29.0".
                sendChatContent(place.getLatLng().latitude + "#" + place.getLatLng().longitude, ContentType.location);
            }
        }
    }
}
