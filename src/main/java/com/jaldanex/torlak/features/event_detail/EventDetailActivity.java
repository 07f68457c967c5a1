package com.jaldanex.torlak.features.event_detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.activities.BaseActivity;
import com.jaldanex.torlak.analytics.ZMFirebaseAnalytics;
import com.jaldanex.torlak.custom.widget.CountDrawable;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;
import com.jaldanex.torlak.features.admin.AdminActivity;
import com.jaldanex.torlak.features.chat.ChatActivity;
import com.jaldanex.torlak.features.event_detail.fragments.DetailContentFragment;
import com.jaldanex.torlak.features.event_detail.fragments.DetailDatesFragment;
import com.jaldanex.torlak.features.event_detail.fragments.DetailLocationsFragment;
import com.jaldanex.torlak.features.event_detail.fragments.DetailParticipantsFragment;
import com.jaldanex.torlak.features.invite.InviteActivity;
import com.jaldanex.torlak.features.main.firebase.MessageReceivedFirebaseRepository;
import com.jaldanex.torlak.helper.Preconditions;
import com.jaldanex.torlak.managers.UserManager;
import com.jaldanex.torlak.tooltip.TooltipListener;
import com.jaldanex.torlak.tooltip.TooltipManager;

import hotchemi.android.rate.AppRate;

import java.util.List;

/**
 * Hosts four pages: content, dates, locations and participants, at indices 0 to 3. Fragments
 * report back through TabActionListener.
 */
public class EventDetailActivity extends BaseActivity implements TabActionListener {

    @BindView(R.id.tabs)
    TabLayout tabLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private static final String EVENT_BID = "eventBid";
    private static final String SHOW_INVITE_DIALOG = "showInviteDialog";
    private static final String OPEN_CHAT = "openChat";

    private EventDetailFragmentPagerAdapter pagerAdapter;

    private boolean showInviteDialog;

    private boolean isAdmin;

    private int amount;

    private String eventImage;
    private String eventName;

    private String eventBid;
    private MessageReceivedFirebaseRepository messageReceivedFirebaseRepository;
    private long latestMessageTime;

    private CountDrawable badge;
    private boolean showBadge;

    public static Intent newIntent(Context context, String eventBid, boolean showInviteDialog) {
        Intent intent = new Intent(context, EventDetailActivity.class);
        intent.putExtra(EVENT_BID, eventBid);
        intent.putExtra(SHOW_INVITE_DIALOG, showInviteDialog);
        return intent;
    }

    public static Intent newIntentForChat(Context context, String eventBid) {
        Intent intent = new Intent(context, EventDetailActivity.class);
        intent.putExtra(EVENT_BID, eventBid);
        intent.putExtra(SHOW_INVITE_DIALOG, false);
        intent.putExtra(OPEN_CHAT, true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle(R.string.event_detail);

        Bundle bundle = Preconditions.checkNotNull(getIntent().getExtras(), "Bundle can not be null");
        eventBid = bundle.getString(EVENT_BID);
        showInviteDialog = bundle.getBoolean(SHOW_INVITE_DIALOG);

        showLoading();

        pagerAdapter = new EventDetailFragmentPagerAdapter(getSupportFragmentManager(), this, eventBid);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps all four pages alive. The later lookups by index 1 to 3 cast the
        // results without null checks and rely on this.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // When a page becomes visible, it is asked to show its tooltip if it supports
                // tooltips.
                Fragment fragment = pagerAdapter.getRegisteredFragment(position);

                if (fragment instanceof TooltipListener) {
                    ((TooltipListener) fragment).triggerShowTooltip();
                }
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        initFirebaseMessageListener();

        // The presence of the key triggers this, not its value. Only newIntentForChat adds it.
        if (bundle.containsKey(OPEN_CHAT)) {
            // The 100 ms delay lets this activity finish setting up before ChatActivity opens on
            // top of it.
            new Handler().postDelayed(this::openChatPage, 100);
        }

        AppRate.with(this);
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZMFirebaseAnalytics.getInstance().logScreenView(this, "event_detail");
    }

    private void initFirebaseMessageListener() {
        messageReceivedFirebaseRepository = new MessageReceivedFirebaseRepository(eventBid);
        messageReceivedFirebaseRepository.setLatestMessageTimeListener(currentLatestMessageTime -> {
            // Any difference from the saved time shows the badge; the time is saved as read when the
            // chat opens. Example: saved 1000, received 1500 gives a badge until the chat opens.
            long lastSavedMessageTime = UserManager.getLastMessageTime(EventDetailActivity.this, eventBid);
            this.latestMessageTime = currentLatestMessageTime;

            if (lastSavedMessageTime != this.latestMessageTime) {
                showBadgeForMessages();
            }
        });
        messageReceivedFirebaseRepository.getLatestMessageTime();
        // The content page that shows the photos exists only once the pager has been laid out.
        viewPager.post(() -> messageReceivedFirebaseRepository.getImageMessages(this::loadImageGallery));
    }

    private void showBadgeForMessages() {
        showBadge = true;
        // The menu may not exist yet. showBadge is also read in onCreateOptionsMenu, so the state
        // is applied once the menu is built.
        if (badge != null) {
            badge.showBadge();
        }
    }

    private void hideBadgeForMessages() {
        showBadge = false;
        if (badge != null) {
            badge.hideBadge();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from another screen (admin, chat, invite): the event may have changed there.
        updateEventDetail();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        MenuItem chatMenuItem = menu.findItem(R.id.menu_chat);

        // Assumes the chat icon is a LayerDrawable. Any other drawable type throws
        // ClassCastException here.
        LayerDrawable icon = (LayerDrawable) chatMenuItem.getIcon();
        Drawable drawable = icon.findDrawableByLayerId(R.id.ic_chat_count);

        if (drawable instanceof CountDrawable) {
            badge = (CountDrawable) drawable;
        } else {
            badge = new CountDrawable(getApplicationContext());
        }

        if (showBadge) {
            badge.showBadge();
        }

        // mutate gives this icon its own state, so swapping the layer does not alter other users
        // of the same drawable resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_chat_count, badge);

        // isAdmin becomes true in checkEventOwner, which calls invalidateOptionsMenu so that this
        // method runs again.
        if (isAdmin) {
            menu.findItem(R.id.menu_admin).setVisible(true);
            if (!TooltipManager.isEventSettingsShown(this)) {
                TooltipManager.showEventSettingsTooltip(this, findViewById(R.id.tooltipView));
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_share:
                Intent intent = InviteActivity.newIntent(this, eventBid, eventName, eventImage);
                startActivity(intent);
                break;
            case R.id.menu_chat:
                openChatPage();
                break;
            case R.id.menu_admin:
                Intent i = AdminActivity.newIntent(this, eventBid, eventName, amount);
                startActivity(i);
                ZMFirebaseAnalytics.getInstance().logOpenAdminPanel();
                break;
        }

        // Handled items still fall through to super, which returns its own result.
        return super.onOptionsItemSelected(item);
    }

    private void openChatPage() {

        // Opening the chat counts as reading the messages, so the badge is cleared first.
        hideBadgeForMessages();
        UserManager.saveLastMessageTime(this, this.latestMessageTime, eventBid);

        Intent chatIntent = new Intent(this, ChatActivity.class);
        // The extra key "eventId" must match the key ChatActivity reads.
        chatIntent.putExtra("eventId", eventBid);
        startActivity(chatIntent);
        ZMFirebaseAnalytics.getInstance().logOpenChat();
    }


    @Override
    public void openTab(TabPosition position) {
        // These indices must follow the page order of EventDetailFragmentPagerAdapter.
        switch (position) {
            case CONTENT:
                viewPager.setCurrentItem(0, true);
                break;
            case DATES:
                viewPager.setCurrentItem(1, true);
                break;
            case LOCATIONS:
                viewPager.setCurrentItem(2, true);
                break;
            case PARTICIPANTS:
                viewPager.setCurrentItem(3, true);
                break;
        }
    }

    @Override
    public void receivedEventDetail(boolean isSucceed, ZMEvent response) {
        // Ends the loading state started in onCreate, whether the request succeeded or failed.
        hideLoading();
        if (isSucceed) {

            eventName = response.getEventName();
            eventImage = response.getEventCoverImageUrl();
            amount = response.getMaxAllowedParticipantAmount();

            checkEventOwner(response.getRootParticipantMTO());

            setEventAttributesToDateAndLocationFragment(response.getEventName(), response.isInPast());
            setMaxAllowedCount(response.getMaxAllowedParticipantAmount());

            if (showInviteDialog) {
                // Once only: later refreshes of the detail come through here too.
                showInviteDialog = false;
                showInviteDialog(response.getEventName());
            }
        } else {
            showNoEventDialog();
        }
    }

    private void checkEventOwner(ZMParticipant rootParticipant) {
        ZMParticipant ownParticipant = UserManager.getParticipant(this);
        // Only the event's root participant gets admin rights. Other users never get the admin
        // menu.
        if (ownParticipant.getParticipantId().equals(rootParticipant.getParticipantId())) {
            isAdmin = true;
            invalidateOptionsMenu();
        }
    }

    @Override
    public void updateEventDetail() {
        updateEventContent();
    }

    private void showNoEventDialog() {
        String message = getString(R.string.no_event);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog cannot be dismissed except through OK, which closes this screen because there
        // is no event to show.
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), (dialog1, which) -> finish());
        dialog.show();
    }

    private void setEventAttributesToDateAndLocationFragment(String eventName, boolean inPast) {
        // Casts the results by position without a null check. Index 1 must be the dates page and
        // index 2 the locations page.
        DetailDatesFragment datesFragment = (DetailDatesFragment) pagerAdapter.getRegisteredFragment(1);
        DetailLocationsFragment locationsFragment = (DetailLocationsFragment) pagerAdapter.getRegisteredFragment(2);
        datesFragment.setEventAttributes(eventName, inPast);
        locationsFragment.setEventAttributes(eventName, inPast);
    }

    private void setMaxAllowedCount(int amount) {
        DetailParticipantsFragment fragment = (DetailParticipantsFragment) pagerAdapter.getRegisteredFragment(3);
        fragment.setMaxAllowedCount(amount);
    }

    private void showInviteDialog(String eventName) {
        String message = getString(R.string.invite_message, eventName);
        AlertDialog dialog = new AlertDialog.Builder(this).create();

        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), (dialog1, which) -> dialog1.dismiss());
        dialog.show();
    }

    private void updateEventContent() {
        Fragment fragment = pagerAdapter.getRegisteredFragment(0);
        // Fragments at an index may not be registered yet, so a null result skips the refresh.
        if (fragment != null) {
            DetailContentFragment contentFragment = (DetailContentFragment) fragment;
            contentFragment.getEventDetail();
        }
    }

    public void updateParticipantTab() {
        Fragment fragment = pagerAdapter.getRegisteredFragment(3);
        if (fragment != null) {
            DetailParticipantsFragment participantsFragment = (DetailParticipantsFragment) fragment;
            participantsFragment.getParticipants();
        }
    }

    /**
     * Called by the message repository with image message URLs and passed to the content page.
     */
    private void loadImageGallery(List<String> imageList) {
        Fragment fragment = pagerAdapter.getRegisteredFragment(0);
        if (fragment != null) {
            DetailContentFragment contentFragment = (DetailContentFragment) fragment;
            contentFragment.showGallery(imageList);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_event_detail;
    }

}
