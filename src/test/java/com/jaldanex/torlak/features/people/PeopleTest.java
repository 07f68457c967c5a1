/*
 * Robolectric tests for the people screens: the profile tab, another participant's profile, the
 * contacts lists, participant search with paging, and the invitations list. Each test first builds
 * its data through the data-layer helpers user, follow and event. These act for whichever
 * participant signed in last through TestBackend. The test then signs a user into the app with
 * Screens.signedIn and drives the screens. Screens load asynchronously, so states are reached with
 * TestBackend.await before asserting. Taps go through tap so the main looper runs between them.
 * Event detail starts are read back with startedEventBid, which consumes the started intent.
 */
package com.jaldanex.torlak.features.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.jaldanex.torlak.Screens.next;
import static com.jaldanex.torlak.Screens.showsText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.jaldanex.torlak.BackendTestRunner;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.Screens;
import com.jaldanex.torlak.data.network.InvitationDataSource;
import com.jaldanex.torlak.data.network.ParticipantDataSource;
import com.jaldanex.torlak.data.rest.TestBackend;
import com.jaldanex.torlak.data.rest.communication.ZMApiSuccessResponseModel;
import com.jaldanex.torlak.data.rest.communication.create_event.CreateEventRequestModel;
import com.jaldanex.torlak.data.rest.communication.invitation.InvitationRequest;
import com.jaldanex.torlak.data.rest.communication.invitation.PageInvitationList;
import com.jaldanex.torlak.data.rest.communication.participant.ProfileInformationResponse;
import com.jaldanex.torlak.data.rest.communication.participant.UpdateParticipantRequest;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMInvitation;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.InvitationStatus;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.ZMContactStatusType;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.ZMEventPrivacyType;
import com.jaldanex.torlak.features.event_detail.EventDetailActivity;
import com.jaldanex.torlak.features.main.MainActivity;
import com.jaldanex.torlak.features.my_contacts.MyContactsActivity;
import com.jaldanex.torlak.features.my_contacts.SearchParticipantActivity;
import com.jaldanex.torlak.features.my_events.ParticipantEventsActivity;
import com.jaldanex.torlak.features.my_invitations.MyInvitationsActivity;
import com.jaldanex.torlak.features.profile.ParticipantProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;

/** People: the profile tab, a participant's profile, contacts, participant search, invitations, events. */
@RunWith(BackendTestRunner.class)
public class PeopleTest {

    @Before
    public void bindBackend() throws Exception {
        TestBackend.bind();
        // ButterKnife ignores taps until its main-looper post re-enables them; a test that ended
        // before that post ran leaves them ignored for the rest of the JVM.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // setAccessible lets reflection write the field even when it is not public. The null
        // target works only because enabled is static.
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** A tap, then the time until the next one (ButterKnife drops a second tap in the same frame). */
    private static void tap(View view) {
        view.performClick();
        // idle runs every task queued on the main looper, including ButterKnife's re-enabling post
        // and any view updates the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in through the data layer and returns the participant id. */
    private static String user(String email, String name) {
        // Tests call signIn again to switch who acts, so later data-layer calls act for whoever
        // signed in last.
        return TestBackend.signIn(email, name).getParticipantMTO().getParticipantId();
    }

    private static void follow(String participantId) {
        // Makes the acting participant follow participantId, and fails the test unless the backend
        // reports success.
        assertTrue(TestBackend.<ZMApiSuccessResponseModel>call(h -> ParticipantDataSource.updateContactStatus(null,
                participantId, ZMContactStatusType.CONTACT_ACTIVE, h)).isSucceed());
    }

    private static ZMEvent event(String name, ZMEventPrivacyType privacy, String... invited) {
        // Every event gets the same place and date arguments. Only the name, privacy and invitees
        // differ.
        CreateEventRequestModel request = TestBackend.event(name, "Moda, Istanbul", 40.98, 29.02, 2031, 5, 1);
        request.getEventMTOToCreate().setEventPrivacyType(privacy);
        ZMEvent event = TestBackend.create(TestBackend.forgeryToken(), request).getResponse();
        // Invitations go out only when ids are given, as a separate call with the new event's bid.
        if (invited.length > 0) {
            assertTrue(TestBackend.<ZMApiSuccessResponseModel>call(h -> InvitationDataSource.invite(null,
                    new InvitationRequest(event.getBid(), Arrays.asList(invited)), h)).isSucceed());
        }
        return event;
    }

    private static boolean isContact(String participantId) {
        // Reads isContact from the backend's profile of participantId, apart from anything the
        // screen shows.
        return TestBackend.<ProfileInformationResponse>call(h -> ParticipantDataSource.getProfileInformation(null,
                participantId, h)).getResponse().isContact();
    }

    /** A small PNG on disk, where the storage stand-in keeps uploaded pictures too. */
    private static String picture() {
        try {
            File file = File.createTempFile("picture", ".png");
            file.deleteOnExit();
            // An 8 by 8 RGB image is written as PNG and returned as a file: URI. The file is
            // removed when the JVM exits.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
            return file.toURI().toString();
        } catch (IOException e) {
            // Wrapping the IOException as AssertionError fails the test on a write error without a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    private static View screen(Activity activity) {
        // The decor view lets showsText search the whole window, toolbar included.
        return activity.getWindow().getDecorView();
    }

    private static void tapRow(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Rows appear asynchronously. Without the wait, getChildAt could return null for a row not
        // yet laid out.
        TestBackend.await(() -> list.getChildCount() > position);
        tap(list.getChildAt(position));
    }

    private static String startedEventBid(Activity activity) {
        // Consumes the next started intent and requires that it targets the event detail screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("eventBid");
    }

    @Test
    public void theProfileTabShowsTheUserTheCountsAndOpensEachRow() {
        String me = user("pia.profile@example.com", "Pia Profile");
        ZMParticipant picture = new ZMParticipant();
        picture.setProfileImageUrl(picture());
        assertTrue(TestBackend.<ZMParticipant>call(h -> ParticipantDataSource.updateParticipant(null,
                new UpdateParticipantRequest(picture), h)).isSucceed());
        // Fred now acts: he follows Pia and invites her to his event. That gives Pia 1 follower, 0
        // following and 1 waiting invitation.
        user("fred@example.com", "Fred Follower");
        follow(me);
        event("Fred's party", ZMEventPrivacyType.PUBLIC_EVENT, me);

        Screens.signedIn(RuntimeEnvironment.application, "pia.profile@example.com", "Pia Profile");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.navigation_profile));
        TextView badge = main.findViewById(R.id.invitationBadge);
        // The badge shows once the invitations load, and its 1 is Fred's invitation.
        TestBackend.await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        assertTrue(showsText(screen(main), "Pia Profile"));
        ImageView photo = main.findViewById(R.id.profileImageView);
        // The photo comes from the PNG set above, and a non-null drawable shows it loaded.
        TestBackend.await(() -> photo.getDrawable() != null);
        assertTrue(showsText(screen(main), "1 Followers"));
        assertTrue(showsText(screen(main), "0 Following"));

        tap(main.findViewById(R.id.followerButton));
        MyContactsActivity followers = next(main, MyContactsActivity.class);
        // The follower list shows Fred's name split over two lines.
        TestBackend.await(() -> showsText(screen(followers), "Fred\nFollower"));
        tap(main.findViewById(R.id.followingButton));
        // The following button must ask for TYPE_FOLLOWING, which differs from the default 0 read
        // when the extra is missing.
        assertEquals(MyContactsActivity.TYPE_FOLLOWING, next(main, MyContactsActivity.class).getIntent().getIntExtra("followType", 0));
        tap(main.findViewById(R.id.myInvitationsLayout));
        next(main, MyInvitationsActivity.class);
        tap(main.findViewById(R.id.myEventsLayout));
        assertEquals(me, next(main, ParticipantEventsActivity.class).getIntent().getStringExtra("participantId"));
        tap(main.findViewById(R.id.rateUsLayout));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The rate-us row opens a view intent whose data ends with the app's own package id.
        assertTrue(store.getDataString().endsWith("details?id=" + main.getPackageName()));
    }

    @Test
    public void anotherParticipantIsAddedAndRemovedAsAContactAndTheirPublicEventsOpen() {
        String me = user("paul@example.com", "Paul Picker");
        String olga = user("olga.owner@example.com", "Olga Owner");
        // Olga, the last to sign in, follows Paul. Paul then follows Olga, and Olga creates one
        // public event and one private event that invites Paul.
        follow(me);
        TestBackend.signIn("paul@example.com", "Paul Picker");
        follow(olga);
        TestBackend.signIn("olga.owner@example.com", "Olga Owner");
        ZMEvent picnic = event("Olga's picnic", ZMEventPrivacyType.PUBLIC_EVENT);
        event("Olga's private dinner", ZMEventPrivacyType.PRIVATE_EVENT, me);

        Screens.signedIn(RuntimeEnvironment.application, "paul@example.com", "Paul Picker");
        MyContactsActivity followers = Robolectric.buildActivity(MyContactsActivity.class,
                MyContactsActivity.newIntent(RuntimeEnvironment.application, MyContactsActivity.TYPE_FOLLOWER)).setup().get();
        // Olga is Paul's only follower, so she is row 0.
        tapRow(followers, R.id.recyclerView, 0);
        ParticipantProfileActivity profile = next(followers, ParticipantProfileActivity.class);
        TextView button = profile.findViewById(R.id.addContactButton);
        TestBackend.await(() -> showsText(screen(profile), "Olga Owner"));
        // Paul already follows Olga, so the button offers removal.
        assertEquals("Remove contact", button.getText().toString());

        // Each tap flips the contact state. The backend is checked after each flip, not just the
        // label.
        tap(button);
        TestBackend.await(() -> "Add contact".contentEquals(button.getText()));
        assertFalse(isContact(olga));
        tap(button);
        TestBackend.await(() -> "Remove contact".contentEquals(button.getText()));
        assertTrue(isContact(olga));

        // only the public one, although Paul is invited to the private dinner
        tap(profile.findViewById(R.id.createdEventsContainer));
        ParticipantEventsActivity events = next(profile, ParticipantEventsActivity.class);
        TestBackend.await(() -> showsText(screen(events), "Olga's picnic"));
        assertFalse(showsText(screen(events), "Olga's private dinner"));
        tapRow(events, R.id.recyclerView, 0);
        // The only row is the public picnic, so its tap must open that event.
        assertEquals(picnic.getBid(), startedEventBid(events));
    }

    @Test
    public void theUsersOwnEventsListsPrivateOnesToo() {
        user("ona@example.com", "Ona Own");
        event("Ona's public talk", ZMEventPrivacyType.PUBLIC_EVENT);
        ZMEvent secret = event("Ona's secret party", ZMEventPrivacyType.PRIVATE_EVENT);

        Screens.signedIn(RuntimeEnvironment.application, "ona@example.com", "Ona Own");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.navigation_profile));
        tap(main.findViewById(R.id.myEventsLayout));
        ParticipantEventsActivity events = next(main, ParticipantEventsActivity.class);
        TestBackend.await(() -> showsText(screen(events), "Ona's public talk") && showsText(screen(events), "Ona's secret party"));
        tapRow(events, R.id.recyclerView, 0);
        // With both events listed, row 0 is expected to be the later-created private event.
        assertEquals(secret.getBid(), startedEventBid(events));
    }

    @Test
    public void followingStartsEmptyAndTheSearchFindsSomeoneToOpen() {
        user("sam.seeker@example.com", "Sam Seeker");
        user("quentin@example.com", "Quentin Quirkyname");

        Screens.signedIn(RuntimeEnvironment.application, "sam.seeker@example.com", "Sam Seeker");
        MyContactsActivity following = Robolectric.buildActivity(MyContactsActivity.class,
                MyContactsActivity.newIntent(RuntimeEnvironment.application, MyContactsActivity.TYPE_FOLLOWING)).setup().get();
        // Sam follows nobody, so the empty view appears.
        TestBackend.await(() -> following.findViewById(R.id.contactsEmptyView).getVisibility() == View.VISIBLE);
        tap(following.findViewById(R.id.addContactButton));
        SearchParticipantActivity search = next(following, SearchParticipantActivity.class);

        // A name nobody has must show the not-found text before the real search runs.
        search("Nobodyhasthisname", search);
        TestBackend.await(() -> search.findViewById(R.id.notFoundTextView).getVisibility() == View.VISIBLE);
        // Quirkyname matches only Quentin, so row 0 opens his profile.
        search("Quirkyname", search);
        tapRow(search, R.id.participantsRecyclerView, 0);
        ParticipantProfileActivity profile = next(search, ParticipantProfileActivity.class);
        TestBackend.await(() -> showsText(screen(profile), "Quentin Quirkyname"));
    }

    /** Types the key into the toolbar's search view and submits it. */
    private static void search(String key, SearchParticipantActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar menu is inflated after setup, so the search item is waited for.
        TestBackend.await(() -> toolbar.getMenu().findItem(R.id.menu_search) != null);
        MenuItem item = toolbar.getMenu().findItem(R.id.menu_search);
        // Expanding the item brings up its SearchView. setQuery with true then submits the key.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(key, true);
    }

    @Test
    public void aNewSearchStartsAgainFromTheFirstPage() {
        // Makes twelve users Qqpager0 to Qqpager11 and two users Rrpager12 and Rrpager13, all with
        // the last name Manypages.
        for (int i = 0; i < 14; i++) {
            user("pager" + i + "@example.com", (i < 12 ? "Qqpager" : "Rrpager") + i + " Manypages");
        }
        Screens.signedIn(RuntimeEnvironment.application, "pager0@example.com", "Qqpager0 Manypages");
        SearchParticipantActivity search = Robolectric.buildActivity(SearchParticipantActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.participantsRecyclerView);

        // the grid shows a page of ten, then asks for the next one
        search("Manypages", search);
        // The 14 rows, pager0 the searcher among them, take a second page of ten to load.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 14);
        search("Qqpager", search);
        // If the new search added to the old rows or resumed from the second page, the count would
        // not settle at exactly 12.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void myInvitationsListsTheUsersInvitationsAndOpensTheirEvents() {
        String me = user("ivy@example.com", "Ivy Invited");
        user("hal@example.com", "Hal Host");
        ZMEvent waiting = event("Hal's barbecue", ZMEventPrivacyType.PUBLIC_EVENT, me);
        // Both invitations start out waiting.
        ZMEvent accepted = event("Hal's concert", ZMEventPrivacyType.PRIVATE_EVENT, me);

        Screens.signedIn(RuntimeEnvironment.application, "ivy@example.com", "Ivy Invited");
        // Walks Ivy's waiting invitations, first page of up to ten, and accepts only the
        // concert's, leaving the barbecue waiting.
        for (ZMInvitation invitation : TestBackend.<PageInvitationList>call(h -> InvitationDataSource.getInvitationsOfParticipant(
                null, me, InvitationStatus.WAITING, 0, 10, h)).getResponse().getContent()) {
            if (invitation.getRelatedEvent().getBid().equals(accepted.getBid())) {
                assertTrue(TestBackend.<String>call(h -> InvitationDataSource.updateInvitationStatus(null,
                        invitation.getBid(), InvitationStatus.ACCEPTED, h)).isSucceed());
            }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.navigation_profile));
        tap(main.findViewById(R.id.myInvitationsLayout));
        MyInvitationsActivity invitations = next(main, MyInvitationsActivity.class);
        TestBackend.await(() -> showsText(screen(invitations), "Hal's barbecue") && showsText(screen(invitations), "Hal's concert"));
        // Row 1 is expected to hold the waiting barbecue invitation, and its tap must open that
        // event.
        tapRow(invitations, R.id.recyclerView, 1);
        assertEquals(waiting.getBid(), startedEventBid(invitations));
    }
}
