/*
 * Covers the main screen's other tabs against TestBackend and the Firebase database: the
 * related-events tab and its rows, the create button, and the feed tab with its badge, empty
 * state, live items and the pages they open. feed() writes feed items straight into the database.
 * The feed's listener either updates the screen or, in the last test, collects titles from
 * FeedsFirebaseRepository directly to show that detaching and attaching again delivers nothing
 * twice. badged() tells whether the feed icon shows its dot by watching for a circle drawn on a
 * Canvas.
 */
package com.jaldanex.torlak.features.main;

import static com.jaldanex.torlak.Screens.next;
import static com.jaldanex.torlak.features.main.MainScreens.event;
import static com.jaldanex.torlak.features.main.MainScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.FirebaseDatabase;
import com.jaldanex.torlak.BackendTestRunner;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.Screens;
import com.jaldanex.torlak.activities.CreateEventActivity;
import com.jaldanex.torlak.data.rest.TestBackend;
import com.jaldanex.torlak.features.event_detail.EventDetailActivity;
import com.jaldanex.torlak.features.main.firebase.FeedsFirebaseRepository;
import com.jaldanex.torlak.features.main.model.NotificationData;
import com.jaldanex.torlak.features.profile.ParticipantProfileActivity;
import com.jaldanex.torlak.managers.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The main screen's tabs besides the home tab: related events, event creation, the feed and its badge. */
@RunWith(BackendTestRunner.class)
public class MainTabsTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void bindBackend() throws Exception {
        TestBackend.bind();
    }

    @Test
    public void relatedEventsTabTheCreateButtonAndTheFeedBadge() {
        // The signed-in participant's id is both the feed's owner and the profile the feed items
        // point to.
        String me = Screens.signedIn(context, "rita.tabs@example.com", "Rita Related").getParticipantMTO().getParticipantId();
        // An event the user created, thirty days ahead, is expected under the related-events tab.
        event("Rita's board games", "Moda, Istanbul", 40.98, 29.02, 30);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView tabs = main.findViewById(R.id.bottomNavigationView);

        tabs.findViewById(R.id.navigation_related_events).performClick();
        assertEquals("Related events", main.getSupportActionBar().getTitle());
        // The related list lives in the primary navigation fragment, so it is looked up in that
        // fragment's own view.
        RecyclerView related = main.getSupportFragmentManager().getPrimaryNavigationFragment().getView()
                .findViewById(R.id.recyclerView);
        TestBackend.await(() -> row(related, "Rita's board games") != null);
        row(related, "Rita's board games").performClick();
        next(main, EventDetailActivity.class);

        tabs.findViewById(R.id.navigation_create_event).performClick();
        // The create button only starts CreateEventActivity; the selected tab must stay on related
        // events.
        assertEquals(CreateEventActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.id.navigation_related_events, tabs.getSelectedItemId());

        // The feed icon is taken before the item arrives, so the same drawable is later checked
        // for the dot.
        Drawable feedsIcon = tabs.getMenu().findItem(R.id.navigation_feeds).getIcon();
        feed(me, "7000", "Welcome", "pageType", "ParticipantProfile", "participantBid", me);
        // Writing one item must bring up the badge. Opening the feed tab then clears it and saves
        // a feed count of 1.
        TestBackend.await(() -> badged(feedsIcon));
        tabs.findViewById(R.id.navigation_feeds).performClick();
        assertFalse(badged(feedsIcon));
        assertEquals(1, UserManager.getFeedCount(main));
        View feeds = main.findViewById(R.id.feedsRecyclerView);
        TestBackend.await(() -> row((RecyclerView) feeds, "Welcome") != null);

        tabs.findViewById(R.id.navigation_events).performClick();
        assertEquals("Events", main.getSupportActionBar().getTitle());
    }

    @Test
    public void theFeedShowsItsItemsLiveAndATapOpensTheirPage() {
        String me = Screens.signedIn(context, "fiona@example.com", "Fiona Feed").getParticipantMTO().getParticipantId();
        String event = event("Fiona's quiz night", "Besiktas, Istanbul", 41.04, 29.00, 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView tabs = main.findViewById(R.id.bottomNavigationView);
        tabs.findViewById(R.id.navigation_feeds).performClick();
        // With no items, the empty view must show "No notifications yet" and still show after
        // leaving the tab and coming back.
        TestBackend.await(() -> main.findViewById(R.id.emptyContainerView).getVisibility() == View.VISIBLE);
        assertTrue(Screens.showsText(main.findViewById(R.id.emptyContainerView), "No notifications yet"));
        tabs.findViewById(R.id.navigation_events).performClick();
        tabs.findViewById(R.id.navigation_feeds).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptyContainerView).getVisibility());

        RecyclerView list = main.findViewById(R.id.feedsRecyclerView);
        feed(me, "6000", "You are invited", "pageType", "EventDetail", "eventBid", event);
        TestBackend.await(() -> row(list, "You are invited") != null);
        // The first item hides the empty view.
        assertEquals(View.GONE, main.findViewById(R.id.emptyContainerView).getVisibility());
        feed(me, "5999", "Fiona, meet Rita", "pageType", "ParticipantProfile", "participantBid", me);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2);
        // The item written under key 5999 is expected at the top, above the one written under
        // 6000.
        assertTrue(Screens.showsText(list.findViewHolderForAdapterPosition(0).itemView, "Fiona, meet Rita"));

        row(list, "You are invited").performClick();
        EventDetailActivity detail = next(main, EventDetailActivity.class);
        // The event item opens the event detail with the event's bid in the "eventBid" extra; the
        // profile item opens the participant's profile.
        assertEquals(event, detail.getIntent().getStringExtra("eventBid"));
        row(list, "Fiona, meet Rita").performClick();
        next(main, ParticipantProfileActivity.class);
    }

    @Test
    public void aFeedListenedToAgainDeliversNoItemTwice() {
        String me = Screens.signedIn(context, "fred.feed@example.com", "Fred Feed").getParticipantMTO().getParticipantId();
        // The older item exists before the listener is set, so it can only arrive through the
        // first getFeed load. The two new ones are written while the listener is attached.
        feed(me, "5000", "Older");
        FeedsFirebaseRepository feeds = new FeedsFirebaseRepository(me);
        List<String> received = new ArrayList<>();
        feeds.setNotificationListener(new FeedsFirebaseRepository.NotificationListener() {
            @Override
            public void onNotificationsReceived(List<NotificationData> items) {
                // Each item of a batch is handed to onNotificationReceived, so both paths fill the
                // same list.
                for (NotificationData item : items) onNotificationReceived(item);
            }

            @Override
            public void onNotificationReceived(NotificationData item) {
                received.add(item.getPushData().getTitleEN());
            }
        });
        feeds.getFeed();
        shadowOf(Looper.getMainLooper()).idle();
        feed(me, "4001", "First new");
        feed(me, "4002", "Second new");

        // the feed page's view made again: detached, then attached
        feeds.detachRepository();
        // Detaching and attaching again is what a recreated feed view does. Afterwards each title
        // must have been received exactly once, in this order.
        feeds.attachRepository();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Older", "First new", "Second new"), received);
    }

    /** A feed item as the backend writes it under participantNotifications/<participant>. */
    static void feed(String participantId, String key, String title, String... pageData) {
        Map<String, Object> pushData = new HashMap<>();
        pushData.put("titleEN", title);
        pushData.put("messageEN", title + "!");
        // The time is stored as a string of the current epoch milliseconds.
        pushData.put("time", String.valueOf(System.currentTimeMillis()));
        Map<String, String> page = new HashMap<>();
        // pageData is read as key, value pairs, so it needs an even length. For example,
        // "pageType", "EventDetail", "eventBid", bid gives a two-entry page map.
        for (int i = 0; i < pageData.length; i += 2) {
            page.put(pageData[i], pageData[i + 1]);
        }
        pushData.put("pageData", page);
        Map<String, Object> item = new HashMap<>();
        item.put("participantBid", participantId);
        item.put("pushData", pushData);
        // The item is written at participantNotifications/participantId/key. The main looper is
        // then idled so listeners on that path can handle it before the caller checks.
        FirebaseDatabase.getInstance().getReference().child("participantNotifications").child(participantId).child(key)
                .setValue(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the icon draws the badge's dot. */
    private static boolean badged(Drawable icon) {
        boolean[] dot = {false};
        // Bounds of 48 by 48 give the drawable a size to draw into. The Canvas subclass records
        // whether drawCircle is called, which is taken as the badge's dot.
        icon.setBounds(0, 0, 48, 48);
        icon.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                dot[0] = true;
            }
        });
        return dot[0];
    }
}
