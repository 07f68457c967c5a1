package com.jaldanex.torlak.features.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.activities.BaseActivity;
import com.jaldanex.torlak.activities.CreateEventActivity;
import com.jaldanex.torlak.analytics.ZMFirebaseAnalytics;
import com.jaldanex.torlak.custom.widget.CountDrawable;
import com.jaldanex.torlak.features.login.LoginActivity;
import com.jaldanex.torlak.features.main.firebase.FeedReceivedFirebaseRepository;
import com.jaldanex.torlak.features.main.fragments.DiscoverFragment;
import com.jaldanex.torlak.features.main.fragments.EventsFragment;
import com.jaldanex.torlak.features.main.fragments.FeedsFragment;
import com.jaldanex.torlak.features.main.fragments.ProfileFragment;
import com.jaldanex.torlak.features.main.fragments.event.SolidEventsFragment;
import com.jaldanex.torlak.features.main.model.PageType;
import com.jaldanex.torlak.features.main.model.PushData;
import com.jaldanex.torlak.managers.UserManager;

import hotchemi.android.rate.AppRate;

/**
 * Home screen: the public events, related events, feed and profile tabs, plus the entry to event
 * creation. A push opened from the notification shade arrives here under "redirect" and is routed
 * on to its page.
 */
public class MainActivity extends BaseActivity {

    /**
     * Tab fragment tags, also sent as the tab name to analytics.
     */
    private static final String TAB_EVENTS = "events";
    private static final String TAB_RELATED_EVENTS = "related_events";
    private static final String TAB_FEEDS = "feeds";
    private static final String TAB_PROFILE = "profile";

    /**
     * DiscoverFragment asks for location settings under this code with the activity as target.
     */
    private static final int REQUEST_CHECK_SETTINGS = 98;

    @BindView(R.id.bottomNavigationView)
    BottomNavigationView bottomNavigationView;

    private FeedReceivedFirebaseRepository feedReceivedFirebaseRepository;
    private CountDrawable feedBadge;
    private long feedCount;

    public static Intent newIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every tab reads the stored participant, so a signed-out user goes to login instead.
        if (!UserManager.isLoggedIn(this)) {
            startActivity(LoginActivity.newIntent(this));
            finish();
            return;
        }

        bottomNavigationView.setOnNavigationItemSelectedListener(this::onNavigationItemSelected);
        initFeedBadge();

        // A recreated activity gets its tabs back from the fragment manager.
        if (savedInstanceState == null) {
            // Counts this launch (and records the install day) for the rate prompt on event detail.
            AppRate.with(this).monitor();
            showTab(TAB_EVENTS);

            PushData redirect = getIntent().getParcelableExtra("redirect");
            // Pages other than this one are opened on top of it.
            if (redirect != null && redirect.getPageType() != PageType.UNKNOWN) {
                redirect.routeToRelatedPage(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (feedReceivedFirebaseRepository != null) {
            feedReceivedFirebaseRepository.detachRepository();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    private boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        String tab;
        if (itemId == R.id.navigation_create_event) {
            // Opens the wizard without changing the selected tab.
            startActivity(new Intent(this, CreateEventActivity.class));
            return false;
        } else if (itemId == R.id.navigation_related_events) {
            tab = TAB_RELATED_EVENTS;
        } else if (itemId == R.id.navigation_feeds) {
            tab = TAB_FEEDS;
        } else if (itemId == R.id.navigation_profile) {
            tab = TAB_PROFILE;
        } else {
            tab = TAB_EVENTS;
        }
        showTab(tab);
        ZMFirebaseAnalytics.getInstance().logTabSelect(tab);
        return true;
    }

    /**
     * Tabs are kept by tag and only hidden, so each keeps its view with its list, filters and
     * empty state. A new tab takes over the action bar with its own toolbar as its view is
     * created; a tab shown again takes it back here (title and subtitle stay on its toolbar).
     */
    private void showTab(String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment current = fragmentManager.getPrimaryNavigationFragment();
        if (current != null && tag.equals(current.getTag())) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }

        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        boolean shownAgain = fragment != null;
        if (fragment == null) {
            fragment = createTab(tag);
            transaction.add(R.id.mainContent, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        transaction.setPrimaryNavigationFragment(fragment);
        transaction.commitNowAllowingStateLoss();
        if (shownAgain) {
            setSupportActionBar(fragment.getView().findViewById(R.id.toolbar));
        }

        if (TAB_FEEDS.equals(tag)) {
            // Opening the feed marks every item counted so far as seen.
            feedBadge.hideBadge();
            UserManager.saveFeedCount(this, feedCount);
        }
    }

    private Fragment createTab(String tag) {
        if (TAB_RELATED_EVENTS.equals(tag)) {
            return new SolidEventsFragment();
        } else if (TAB_FEEDS.equals(tag)) {
            return new FeedsFragment();
        } else if (TAB_PROFILE.equals(tag)) {
            return new ProfileFragment();
        }
        return new EventsFragment();
    }

    /**
     * The feed tab shows a badge while the participant's feed holds more items than when it was
     * last opened.
     */
    private void initFeedBadge() {
        feedBadge = new CountDrawable(this);
        MenuItem feedsItem = bottomNavigationView.getMenu().findItem(R.id.navigation_feeds);
        feedsItem.setIcon(new LayerDrawable(new Drawable[]{feedsItem.getIcon(), feedBadge}));

        String participantId = UserManager.getParticipant(this).getParticipantId();
        feedReceivedFirebaseRepository = new FeedReceivedFirebaseRepository(participantId);
        feedReceivedFirebaseRepository.setFeedsCountListener(count -> {
            feedCount = count;
            Fragment current = getSupportFragmentManager().getPrimaryNavigationFragment();
            if (current != null && TAB_FEEDS.equals(current.getTag())) {
                UserManager.saveFeedCount(this, count);
            } else if (count > UserManager.getFeedCount(this)) {
                feedBadge.showBadge();
            }
        });
        feedReceivedFirebaseRepository.getFeedCount();
        feedReceivedFirebaseRepository.attachRepository();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Location turned on from the map page's prompt: the map asks for its position again.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == Activity.RESULT_OK) {
            Fragment events = getSupportFragmentManager().findFragmentByTag(TAB_EVENTS);
            if (events != null) {
                Fragment map = events.getChildFragmentManager().findFragmentByTag("Map");
                if (map instanceof DiscoverFragment) {
                    ((DiscoverFragment) map).updateLocation();
                }
            }
        }
    }
}
