/*
 * Robolectric tests that drive the event detail screen end to end. Each test first builds backend
 * state through TestBackend calls: it signs participants in, creates events, invites, demands
 * invitations and sets preferences, always signing in the participant who should act before that
 * participant's calls. It then signs the app in with Screens.signedIn, opens the event through the
 * home list with openFromHome and checks rendered text, started intents and backend data read
 * back. The EventScreens helpers read screens as "|"-joined visible texts, tap the nearest
 * clickable ancestor and idle the main looper, and poll with awaitValue until asynchronous loads
 * settle.
 */
package com.jaldanex.torlak.features.event_detail;

import static com.jaldanex.torlak.Screens.showsText;
import static com.jaldanex.torlak.features.event_detail.EventScreens.awaitValue;
import static com.jaldanex.torlak.features.event_detail.EventScreens.create;
import static com.jaldanex.torlak.features.event_detail.EventScreens.openFromHome;
import static com.jaldanex.torlak.features.event_detail.EventScreens.page;
import static com.jaldanex.torlak.features.event_detail.EventScreens.started;
import static com.jaldanex.torlak.features.event_detail.EventScreens.tap;
import static com.jaldanex.torlak.features.event_detail.EventScreens.texts;
import static com.jaldanex.torlak.features.event_detail.EventScreens.todays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jaldanex.torlak.BackendTestRunner;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.Screens;
import com.jaldanex.torlak.custom.widget.PageRecyclerView;
import com.jaldanex.torlak.data.network.EventDataSource;
import com.jaldanex.torlak.data.network.EventDayPreferencesDataSource;
import com.jaldanex.torlak.data.network.InvitationDataSource;
import com.jaldanex.torlak.data.network.ParticipantDataSource;
import com.jaldanex.torlak.data.rest.TestBackend;
import com.jaldanex.torlak.data.rest.communication.create_event.CreateEventRequestModel;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMDayDate;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMDayDuration;
import com.jaldanex.torlak.data.rest.communication.entrance.ZMParticipantLoginModel;
import com.jaldanex.torlak.data.rest.communication.invitation.DemandInvitationRequest;
import com.jaldanex.torlak.data.rest.communication.invitation.InvitationRequest;
import com.jaldanex.torlak.data.rest.communication.preference.SolidifyTimePreferenceRequest;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMInvitation;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.InvitationStatus;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.ZMContactStatusType;
import com.jaldanex.torlak.features.chat.ChatActivity;
import com.jaldanex.torlak.features.chat.ChatMessage;
import com.jaldanex.torlak.features.chat.ChatRepository;
import com.jaldanex.torlak.features.chat.ChatUser;
import com.jaldanex.torlak.features.chat.ContentType;
import com.jaldanex.torlak.features.event_detail.fragments.DetailContentFragment;
import com.jaldanex.torlak.features.event_detail.fragments.DetailDatesFragment;
import com.jaldanex.torlak.features.invite.InviteActivity;
import com.jaldanex.torlak.features.main.MainActivity;
import com.jaldanex.torlak.features.main.firebase.MessageReceivedFirebaseRepository;
import com.jaldanex.torlak.features.profile.ParticipantProfileActivity;
import com.pelneto.zgallery.ZGalleryActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import com.jaldanex.torlak.data.rest.communication.ZMApiSuccessResponseModel;
import com.jaldanex.torlak.data.rest.communication.invitation.PageInvitationList;
import com.jaldanex.torlak.custom.BaseRecycleViewAdapter;
import com.jaldanex.torlak.helper.ZMUtils;
import com.jaldanex.torlak.data.rest.communication.event_detail.ZMEventDayPreferencesResponse;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import androidx.viewpager.widget.ViewPager;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import hotchemi.android.rate.AppRate;

/**
 * The qualifier gives every test a 360dp by 1000dp screen, so a RecyclerView lays out more rows at
 * once; the assertions read whole lists from the laid-out views.
 */
@RunWith(BackendTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class EventDetailFlowTest {

    /**
     * Runs before each test, so every test case starts with TestBackend bound before its first
     * sign-in or data-source call.
     */
    @Before
    public void bindBackend() throws Exception {
        TestBackend.bind();
    }

    /**
     * Olga creates a ticketed event and posts one chat message before Nina signs in, so Nina sees
     * the event from a guest's side with an unread message.
     */
    @Test
    public void aGuestOpensAnEventFromTheHomeList() {
        ZMParticipantLoginModel olga = TestBackend.signIn("olga.detail@example.com", "Olga Organiser");
        ZMEvent event = create(EventScreens.ticketed(todays("Concert at the pier"), "https://tickets.example/pier"));
        new ChatRepository(chatUser(olga), event.getBid()).addMessage(new ChatMessage("See you there", ContentType.text));
        // This signs the app in, unlike the TestBackend.signIn calls, which only set who acts on
        // the backend; from here on the screens show Nina's view.
        Screens.signedIn(RuntimeEnvironment.getApplication(), "nina.detail@example.com", "Nina Guest");

        EventDetailActivity detail = openFromHome("Concert at the pier").get();
        View screen = detail.getWindow().getDecorView();
        assertTrue(showsText(screen, "About Concert at the pier"));
        assertTrue(showsText(screen, "Created by Olga Organiser"));
        // Only the organiser has joined so far, and the count string is matched word for word,
        // plural included.
        assertTrue(showsText(screen, "1 participants"));
        assertTrue(showsText(screen, "Concert at the pier place"));
        // The date text ends with 18:00 because todays builds its single day at 18:00.
        assertTrue(((TextView) content(detail).findViewById(R.id.dateTextView)).getText().toString().endsWith("18:00"));
        assertEquals(4, ((TabLayout) detail.findViewById(R.id.tabs)).getTabCount());

        // tap walks up from creatorLayout to the first ancestor with a click listener, then the
        // started intent must name ParticipantProfileActivity and carry Olga's id.
        tap(detail.findViewById(R.id.creatorLayout));
        assertEquals(olga.getParticipantMTO().getParticipantId(),
                started(detail, ParticipantProfileActivity.class).getStringExtra("participantId"));
        // The URL given to ticketed comes back as the data of the intent this tap starts.
        tap(detail.findViewById(R.id.externalLinkContainer));
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals("https://tickets.example/pier", page.getDataString());

        // a message came since the last visit: the chat icon has its badge until the chat opens
        Toolbar toolbar = detail.findViewById(R.id.toolbar);
        // The icon is kept from this first detail screen, so the final assertion checks that
        // opening the chat clears the badge on this same drawable.
        Drawable chatIcon = toolbar.getMenu().findItem(R.id.menu_chat).getIcon();
        assertTrue(drawsBadge(chatIcon));
        // A second detail screen opened without reading the chat must also show the badge; it is
        // awaited because it appears only after the unread state loads.
        EventDetailActivity again = openFromHome("Concert at the pier").get(); // left unread: still there
        TestBackend.await(() -> drawsBadge(((Toolbar) again.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_chat).getIcon()));
        // Choosing the chat menu item starts ChatActivity for this event's bid, and the badge
        // layer then stops drawing its dot.
        toolbar.getMenu().performIdentifierAction(R.id.menu_chat, 0);
        assertEquals(event.getBid(), started(detail, ChatActivity.class).getStringExtra("eventId"));
        assertFalse(drawsBadge(chatIcon));
    }

    /**
     * Nina joins, checks the sheet that appears after joining, cancels and then confirms a
     * decline, and joins again on the same screen.
     */
    @Test
    public void aGuestJoinsThroughTheSheetThenDeclinesAfterConfirming() {
        TestBackend.signIn("olga.join@example.com", "Olga Organiser");
        ZMEvent event = create(todays("Picnic by the lake"));
        Screens.signedIn(RuntimeEnvironment.getApplication(), "nina.join@example.com", "Nina Guest");
        EventDetailActivity detail = openFromHome("Picnic by the lake").get();
        TextView action = content(detail).findViewById(R.id.actionTextView);
        View participants = detail.findViewById(R.id.participantsRecyclerView);

        // The first tap joins. The label turns to the decline text, and the list shows one group:
        // header, count, then each name, each followed by "|".
        tap(action);
        TestBackend.await(() -> detail.getString(R.string.decline_join_event).contentEquals(action.getText()));
        awaitValue("Joining|2 people|Olga Organiser|Nina Guest (You)|", () -> texts(participants));

        // The sheet is the dialog of the fragment tagged JoiningFragmentDialog. Its buy-ticket
        // button stays hidden because this event was created without a ticket URL.
        Dialog sheet = joiningSheet(detail);
        assertEquals(View.GONE, sheet.findViewById(R.id.buyTicketButton).getVisibility());
        // The calendar intent's DTSTART comes from the event's only day, so read back in local
        // time its hour is 18.
        tap(sheet.findViewById(R.id.addCalendarButton));
        Intent calendar = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(calendar.getLongExtra(CalendarContract.Events.DTSTART, 0));
        assertEquals(18, start.get(Calendar.HOUR_OF_DAY));
        // The share button starts InviteActivity with the event's bid as eventBid.
        tap(sheet.findViewById(R.id.shareButton));
        assertEquals(event.getBid(), started(detail, InviteActivity.class).getStringExtra("eventBid"));

        // declining asks first: cancel keeps her in, go ahead takes her out
        tap(action);
        // Cancelling the confirmation dialog changes nothing, so the label still offers to
        // decline.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(detail.getString(R.string.decline_join_event).contentEquals(action.getText()));
        tap(action);
        // Confirming moves Nina into a separate "Not joining" group, and the button offers to join
        // again.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        TestBackend.await(() -> detail.getString(R.string.join_event).contentEquals(action.getText()));
        awaitValue("Joining|1 people|Olga Organiser|Not joining|1 people|Nina Guest (You)|", () -> texts(participants));

        // she changes her mind on the same page: her declined invitation is accepted again
        tap(action);
        TestBackend.await(() -> detail.getString(R.string.decline_join_event).contentEquals(action.getText()));
        awaitValue("Joining|2 people|Olga Organiser|Nina Guest (You)|", () -> texts(participants));
        List<ZMInvitation> invitations = invitationsOf(event.getBid());
        assertEquals(2, invitations.size());
        for (ZMInvitation invitation : invitations) {
            assertEquals(InvitationStatus.ACCEPTED, invitation.getInvitationStatus());
        }
    }

    /**
     * Olga invites Nina by participant id, and Nina accepts from the detail screen.
     */
    @Test
    public void anInvitedGuestAcceptsTheInvitationItself() {
        String nina = TestBackend.signIn("nina.invited@example.com", "Nina Guest").getParticipantMTO().getParticipantId();
        TestBackend.signIn("olga.invites@example.com", "Olga Organiser");
        ZMEvent event = create(todays("Board games at Olga's"));
        // The invitation is sent while Olga is the acting participant. Nina then appears under
        // "Undecided" until she taps the action.
        assertTrue(TestBackend.<ZMApiSuccessResponseModel>call(h -> InvitationDataSource.invite(null, new InvitationRequest(event.getBid(), Arrays.asList(nina)), h)).isSucceed());
        Screens.signedIn(RuntimeEnvironment.getApplication(), "nina.invited@example.com", "Nina Guest");
        EventDetailActivity detail = openFromHome("Board games at Olga's").get();
        View participants = detail.findViewById(R.id.participantsRecyclerView);
        awaitValue("Joining|1 people|Olga Organiser|Undecided|1 people|Nina Guest (You)|", () -> texts(participants));

        tap(content(detail).findViewById(R.id.actionTextView));
        awaitValue("Joining|2 people|Olga Organiser|Nina Guest (You)|", () -> texts(participants));
        // The count stays at two, Olga's own and Nina's, after the tap.
        assertEquals(2, invitationsOf(event.getBid()).size()); // her invitation accepted, no second one
    }

    /**
     * Olga creates an event open to date suggestions with two days, adds a third through the
     * pickers, fixes one on the backend and sends it to the calendar.
     */
    @Test
    public void theOwnerSuggestsADateAndTheChosenOneGoesToTheCalendar() {
        TestBackend.signIn("nina.dates@example.com", "Nina Guest");
        Screens.signedIn(RuntimeEnvironment.getApplication(), "olga.dates@example.com", "Olga Organiser");
        CreateEventRequestModel request = todays("Dinner, date to agree");
        // Opening the time to suggestions is the switch that makes the dates tab accept new days
        // in this test.
        request.getEventMTOToCreate().setTimeOpenToSuggestions(true);
        List<ZMDayDuration> days = new ArrayList<>(request.getSelectedDayDurations());
        // The request already has today's 18:00 day, and day(1, 20) adds tomorrow at 20:00, so the
        // dates list starts with two rows.
        days.add(day(1, 20));
        request.setSelectedDayDurations(days);
        ZMEvent event = create(request);
        // Nina joins and likes Olga's first day: one row per day, however many like it
        TestBackend.signIn("nina.dates@example.com", "Nina Guest");
        // Nina, now the acting participant, asks for an invitation and then likes the first day;
        // the list must still show one row per day.
        TestBackend.<ZMInvitation>call(h -> InvitationDataSource.demandInvitation(null, new DemandInvitationRequest(event.getBid()), h));
        likeFirstDay(event.getBid());
        TestBackend.signIn("olga.dates@example.com", "Olga Organiser");

        EventDetailActivity detail = openFromHome("Dinner, date to agree").get();
        RecyclerView days1 = detail.findViewById(R.id.daysRecyclerView);
        awaitValue(2, days1.getAdapter()::getItemCount);
        // The add-date row opens a DatePickerDialog first; confirming it opens a TimePickerDialog,
        // and both are picked up as the latest shown dialog.
        tap(detail.findViewById(R.id.addDateLayout));
        Calendar third = Calendar.getInstance();
        third.add(Calendar.DATE, 2);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog takes a zero-based month like Calendar, so Calendar.MONTH is passed on
        // without adding 1.
        date.updateDate(third.get(Calendar.YEAR), third.get(Calendar.MONTH), third.get(Calendar.DAY_OF_MONTH));
        tap(date.getButton(Dialog.BUTTON_POSITIVE));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        tap(time.getButton(Dialog.BUTTON_POSITIVE));
        awaitValue(3, days1.getAdapter()::getItemCount);
        // A suggested row reads as the weekday name and the time, for example "Friday, 09:30". The
        // name comes from the default locale, so it matches whatever the app renders in that
        // locale.
        String suggested = third.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()) + ", 09:30";
        assertTrue(texts(days1), showsText(days1, suggested));
        // The calendar widget holds exactly one event on the suggested day.
        assertEquals(1, ((CompactCalendarView) detail.findViewById(R.id.calenderView))
                .getEvents(third.getTimeInMillis()).size());

        // Olga fixes the first day of the list; the calendar gets that one
        String chosen = ((DayPreference) ((BaseRecycleViewAdapter<?>) days1.getAdapter()).getItems().get(0)).getPreference().getBid();
        assertTrue(TestBackend.<String>call(h -> EventDayPreferencesDataSource.solidifyTimePreference(null, TestBackend.forgeryToken(),
                new SolidifyTimePreferenceRequest(event.getBid(), chosen), h)).isSucceed());
        // A fresh detail screen must list the fixed day first and still show all three days.
        EventDetailActivity again = openFromHome("Dinner, date to agree").get();
        RecyclerView days2 = again.findViewById(R.id.daysRecyclerView);
        awaitValue(3, days2.getAdapter()::getItemCount);
        DayPreference first = (DayPreference) ((BaseRecycleViewAdapter<?>) days2.getAdapter()).getItems().get(0);
        assertEquals(chosen, first.getPreference().getBid());
        // The dates tab's action adds the fixed day to the calendar, so its begin time comes from
        // that day.
        tap(page(again, DetailDatesFragment.class).getView().findViewById(R.id.actionLayout));
        Intent calendar = shadowOf(again).getNextStartedActivity();
        // Both times are cut to whole minutes, so differences in seconds do not count: 120030000
        // ms and 120059999 ms both give minute 2000.
        assertEquals(ZMUtils.convertToCalender(first).getTimeInMillis() / 60000,
                calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0) / 60000);
    }

    /**
     * Builds one day entry fromToday days after today: the start is hour * 60 minutes after
     * midnight and it lasts 60 minutes. For example, day(1, 20) gives tomorrow with offset 1200
     * and duration 60.
     */
    private static ZMDayDuration day(int fromToday, int hour) {
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DATE, fromToday);
        ZMDayDate date = new ZMDayDate();
        date.setYear(when.get(Calendar.YEAR));
        // Calendar months run 0 to 11, and the request's day dates take the month plus one, as
        // todays does too.
        date.setMonth(when.get(Calendar.MONTH) + 1);
        date.setDay(when.get(Calendar.DAY_OF_MONTH));
        ZMDayDuration duration = new ZMDayDuration();
        duration.setDayDate(date);
        duration.setTimeStartOffsetAsMinutes(hour * 60);
        duration.setDurationAsMinutes(60);
        return duration;
    }

    /**
     * Fetches the event's day preferences and likes the first one, acting as whoever signed in on
     * TestBackend last. It fails with an index error if the event has no days.
     */
    private static void likeFirstDay(String eventBid) {
        String bid = TestBackend.<ZMEventDayPreferencesResponse>call(h ->
                EventDayPreferencesDataSource.getEventDayPreferences(null, eventBid, h)).getResponse()
                .getEventDayDatePreferences().get(0).getPreference().getBid();
        TestBackend.<List<ZMParticipant>>call(h -> EventDayPreferencesDataSource.changeTimePreference(null, bid, true, h));
    }

    /**
     * An event created with no days: joining must not offer a calendar button, and the dates tab's
     * action must start nothing.
     */
    @Test
    public void beforeAnyDateExistsNothingIsAddedToTheCalendar() {
        TestBackend.signIn("olga.nodate@example.com", "Olga Organiser");
        CreateEventRequestModel request = todays("Someday trip");
        // An empty list replaces today's 18:00 day that todays puts in.
        request.setSelectedDayDurations(new ArrayList<>());
        ZMEvent event = create(request);
        Screens.signedIn(RuntimeEnvironment.getApplication(), "nina.nodate@example.com", "Nina Guest");
        // The detail screen is built straight from newIntent with the event bid. The title is then
        // awaited to be non-empty, since this test does not match it by name.
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class,
                EventDetailActivity.newIntent(RuntimeEnvironment.getApplication(), event.getBid(), false)).setup().get();
        TextView action = content(detail).findViewById(R.id.actionTextView);
        TestBackend.await(() -> ((TextView) content(detail).findViewById(R.id.titleTextView)).getText().length() > 0);
        tap(action);
        TestBackend.await(() -> detail.getString(R.string.decline_join_event).contentEquals(action.getText()));
        assertEquals(View.GONE, joiningSheet(detail).findViewById(R.id.addCalendarButton).getVisibility());
        tap(page(detail, DetailDatesFragment.class).getView().findViewById(R.id.actionLayout));
        // No intent was started, so the calendar is never opened without a date.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    /**
     * Looks up the joining sheet in the content page's child fragment manager by its tag and
     * returns the fragment's dialog. It throws if no such fragment has been shown.
     */
    private static Dialog joiningSheet(EventDetailActivity detail) {
        return ((DialogFragment) page(detail, DetailContentFragment.class).getChildFragmentManager()
                .findFragmentByTag("JoiningFragmentDialog")).getDialog();
    }

    /**
     * With a cap of two participants, the list must show joiners, a waiting list, undecided
     * invitees and decliners as separate groups, in a fixed order.
     */
    @Test
    public void theParticipantsTabGroupsThemAndPutsLateJoinersOnTheWaitingList() {
        String cem = TestBackend.signIn("cem.list@example.com", "Cem Undecided").getParticipantMTO().getParticipantId();
        String dan = TestBackend.signIn("dan.list@example.com", "Dan Declines").getParticipantMTO().getParticipantId();
        Screens.signedIn(RuntimeEnvironment.getApplication(), "olga.list@example.com", "Olga Organiser");
        ZMEvent event = create(todays("Five-a-side football"));
        // A cap of 2 leaves room for Olga and one more joiner only.
        TestBackend.<String>call(h -> EventDataSource.setMaxAllowedParticipantAmount(null, event.getBid(), 2, h));
        // Cem and Dan are invited by Olga and so start as undecided.
        TestBackend.<ZMApiSuccessResponseModel>call(h -> InvitationDataSource.invite(null, new InvitationRequest(event.getBid(), Arrays.asList(cem, dan)), h));
        String ben = null;
        for (String name : new String[]{"Ann Early", "Ben Late"}) {
            ben = TestBackend.signIn(name.replace(' ', '.') + ".list@example.com", name).getParticipantMTO().getParticipantId();
            TestBackend.<ZMInvitation>call(h -> InvitationDataSource.demandInvitation(null, new DemandInvitationRequest(event.getBid()), h));
        }
        // Dan declines his own invitation while signed in as himself, then Olga is the acting
        // participant again.
        TestBackend.signIn("dan.list@example.com", "Dan Declines");
        declineOwnInvitation(event.getBid(), dan);
        TestBackend.signIn("olga.list@example.com", "Olga Organiser");

        EventDetailActivity detail = openFromHome("Five-a-side football").get();
        ((TabLayout) detail.findViewById(R.id.tabs)).getTabAt(3).select();
        RecyclerView participants = detail.findViewById(R.id.participantsRecyclerView);
        awaitValue("Joining|2 people|Olga Organiser (You)|Ann Early|Waiting for response|1 people|Ben Late|"
                + "Undecided|1 people|Cem Undecided|Not joining|1 people|Dan Declines|", () -> texts(participants));
        // find returns the TextView with Ben's name, and tap climbs to the clickable row around
        // it, which opens his profile.
        tap(EventScreens.find(participants, "Ben Late"));
        assertEquals(ben, started(detail, ParticipantProfileActivity.class).getStringExtra("participantId"));
    }

    /**
     * Marks as DECLINED every invitation in the first page of the event's invitations whose
     * invited participant has the given id, so it only sees up to 20 invitations.
     */
    private static void declineOwnInvitation(String eventBid, String me) {
        for (ZMInvitation invitation : invitationsOf(eventBid)) {
            if (invitation.getInvitedParticipant().getParticipantId().equals(me)) {
                TestBackend.<String>call(h -> InvitationDataSource.updateInvitationStatus(null, invitation.getBid(), InvitationStatus.DECLINED, h));
            }
        }
    }

    /**
     * A seeded photo message puts one thumbnail in the gallery. Olga then adds a picked image,
     * which must reach both the gallery and the chat's image messages, and tapping a thumbnail
     * opens the gallery viewer on it.
     */
    @Test
    public void theOwnerAddsAPhotoThatGoesToTheChatAndTheGallery() throws Exception {
        ZMParticipantLoginModel olga = Screens.signedIn(RuntimeEnvironment.getApplication(), "olga.photo@example.com", "Olga Organiser");
        ZMEvent event = create(todays("Beach cleanup"));
        // The message content is a file URI string with the photo content type, and that alone
        // counts as the one earlier photo.
        new ChatRepository(chatUser(olga), event.getBid()).addMessage(new ChatMessage("file:///earlier.png", ContentType.photo));
        EventDetailActivity detail = openFromHome("Beach cleanup").get();
        ViewGroup gallery = detail.findViewById(R.id.galleryContainer);
        awaitValue(1, gallery::getChildCount);

        // A real 4x4 PNG is written to the cache directory so the crop result points at a file
        // that exists.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(detail.findViewById(R.id.addPhotoImageButton));
        // The crop activity started by the detail screen receives the picked file's URI as an OK
        // result, standing in for the system picker.
        Screens.forResult(detail, CropImageActivity.class, picker -> shadowOf(picker).receiveResult(
                shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked))));
        awaitValue(2, gallery::getChildCount);

        AtomicReference<List<String>> photos = new AtomicReference<>();
        // The image messages arrive through a callback. The new upload comes first and the seeded
        // one second, so the newest is first.
        new MessageReceivedFirebaseRepository(event.getBid()).getImageMessages(photos::set);
        TestBackend.await(() -> photos.get() != null && photos.get().size() == 2);
        assertTrue(photos.get().get(0).startsWith("file:/"));
        assertEquals("file:///earlier.png", photos.get().get(1));

        // Tapping the second thumbnail must open the viewer with both images, positioned on index
        // 1.
        tap(gallery.getChildAt(1));
        ZGalleryActivity shown = Robolectric.buildActivity(ZGalleryActivity.class, started(detail, ZGalleryActivity.class)).setup().get();
        // The pager is reached by position, as the second child of the first child of the content
        // root, so a change in that layout breaks this line.
        ViewPager pager = (ViewPager) ((ViewGroup) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * Eleven followers force the invite grid to load a second page on scroll. Olga invites the
     * first two and then shares a link.
     */
    @Test
    public void theOwnerInvitesFollowersPageByPageAndSharesALink() {
        String olga = TestBackend.signIn("olga.invite@example.com", "Olga Organiser").getParticipantMTO().getParticipantId();
        List<String> followers = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            followers.add(TestBackend.signIn("follower" + i + ".invite@example.com", "Follower " + i).getParticipantMTO().getParticipantId());
            // Each follower, while acting as themselves, sets an active contact status towards
            // Olga, which makes them appear in her contacts list.
            TestBackend.<ZMApiSuccessResponseModel>call(h -> ParticipantDataSource.updateContactStatus(null, olga, ZMContactStatusType.CONTACT_ACTIVE, h));
        }
        Screens.signedIn(RuntimeEnvironment.getApplication(), "olga.invite@example.com", "Olga Organiser");
        ZMEvent event = create(todays("Housewarming"));
        EventDetailActivity detail = openFromHome("Housewarming").get();
        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_share, 0);
        Intent share = started(detail, InviteActivity.class);

        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, share).setup().get();
        PageRecyclerView grid = invite.findViewById(R.id.contactsRecyclerView);
        // The first load shows at least 10 contacts; scrolling down loads the rest until all 11
        // are there.
        TestBackend.await(() -> grid.getAdapter().getItemCount() >= 10);
        grid.scrollBy(0, 1000);
        awaitValue(11, grid.getAdapter()::getItemCount);
        // Scrolling back and idling the looper lays out the first two rows again, so child 0 and
        // child 1 are the first two contacts.
        grid.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(grid.getChildAt(0));
        tap(grid.getChildAt(1));
        tap(invite.findViewById(R.id.inviteButton));
        TestBackend.await(() -> showsText(invite.getWindow().getDecorView(), invite.getString(R.string.invite_success)));
        // The invite screen is expected to finish within three seconds of the success message;
        // idling the looper that long runs any delayed finish.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(invite.isFinishing());
        StringBuilder invited = new StringBuilder();
        for (ZMInvitation i : invitationsOf(event.getBid())) {
            invited.append(i.getInvitedParticipant().getFirstName()).append(' ').append(i.getInvitedParticipant().getLastName())
                    .append(':').append(i.getInvitationStatus()).append(',');
        }
        // The order is the backend's page order: the creator, already ACCEPTED, then the two
        // tapped followers, WAITING for an answer.
        assertEquals("Olga Organiser:ACCEPTED,Follower 0:WAITING,Follower 1:WAITING,", invited.toString());

        // A second InviteActivity is built from the same intent to test link sharing separately
        // from the grid invite.
        InviteActivity link = Robolectric.buildActivity(InviteActivity.class, share).setup().get();
        tap(link.findViewById(R.id.shareByLinkContainer));
        Intent sent = shadowOf(link).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text is parsed as a URI whose link query parameter must end in this event's
        // bid.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), Uri.parse(sent.getStringExtra(Intent.EXTRA_TEXT)).getQueryParameter("link")
                .endsWith("eventBid=" + event.getBid()));
    }

    /**
     * Nine MainActivity launches plus the one inside openFromHome make ten launches. With install
     * days set to 0, the rate dialog must be among the dialogs then shown.
     */
    @Test
    public void theRatePromptShowsOnAnEventAfterTenLaunches() {
        AppRate rate = AppRate.with(RuntimeEnvironment.getApplication()).setInstallDays(0);
        try {
            Screens.signedIn(RuntimeEnvironment.getApplication(), "olga.rate@example.com", "Olga Organiser");
            create(todays("Quiz night"));
            for (int i = 0; i < 9; i++) {
                Robolectric.buildActivity(MainActivity.class).setup();
            }
            openFromHome("Quiz night");
            boolean shown = false;
            // Every dialog shown so far is checked, because other dialogs may also be open; a
            // match needs one that is still showing with the rate title.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                shown |= dialog.isShowing() && showsText(dialog.getWindow().getDecorView(),
                        RuntimeEnvironment.getApplication().getString(hotchemi.android.rate.R.string.rate_dialog_title));
            }
            assertTrue(shown);
        } finally {
            // The install-days setting goes back to 10 even when the assertion fails, so the
            // lowered threshold does not carry into other tests run in the same process.
            rate.setInstallDays(10);
        }
    }

    /**
     * Reads page 0 with a page size of 20 of the event's invitations; any beyond the first 20 are
     * not returned.
     */
    private static List<ZMInvitation> invitationsOf(String eventBid) {
        return TestBackend.<PageInvitationList>call(h -> InvitationDataSource.getInvitationsOfEvent(null, eventBid, 0, 20, h))
                .getResponse().getContent();
    }

    /**
     * The content page's root view. It throws if the DetailContentFragment is not among the
     * activity's fragments.
     */
    private static View content(EventDetailActivity detail) {
        return page(detail, DetailContentFragment.class).getView();
    }

    /**
     * Builds the chat identity from the login. The name is first and last name joined by one
     * space, for example "Olga Organiser".
     */
    private static ChatUser chatUser(ZMParticipantLoginModel login) {
        ChatUser user = new ChatUser();
        user.setBid(login.getParticipantMTO().getParticipantId());
        user.setName(login.getParticipantMTO().getFirstName() + " " + login.getParticipantMTO().getLastName());
        return user;
    }

    /** Draws the chat icon's badge layer: a dot while shown, nothing otherwise. */
    private static boolean drawsBadge(Drawable chatIcon) {
        // The bitmap's size does not change the result, because only the circle calls recorded by
        // Robolectric's canvas shadow are checked. The icon must be a LayerDrawable with an
        // ic_chat_count layer, or the cast or draw call throws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        ((LayerDrawable) chatIcon).findDrawableByLayerId(R.id.ic_chat_count).draw(canvas);
        return shadowOf(canvas).hasDrawnCircle();
    }
}
