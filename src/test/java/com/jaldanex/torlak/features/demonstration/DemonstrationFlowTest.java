/*
 * Tests the event's demonstration field, where each joined participant has a marker tagged with
 * their id. A player is written to the database through DemonstrationRepository, then the
 * organiser opens the field from the event page, taps to place and move her own marker, changes
 * team through a bottom sheet, watches the player's remote move arrive and opens his profile.
 * Positions are stored as fractions of the field and drawn as pixel translations, so the test
 * checks both: the database through read, and the marker views found by tag. Markers animate into
 * place, so settle moves the looper clock on before any translation is compared. Last, a
 * participant who has not joined sees the field, but a tap only asks her to join and stores
 * nothing.
 */
package com.jaldanex.torlak.features.demonstration;

import static com.jaldanex.torlak.Screens.next;
import static com.jaldanex.torlak.Screens.showsText;
import static com.jaldanex.torlak.data.rest.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jaldanex.torlak.BackendTestRunner;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.Screens;
import com.jaldanex.torlak.data.rest.TestBackend;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;
import com.jaldanex.torlak.features.event_detail.EventDetailActivity;
import com.jaldanex.torlak.features.profile.ParticipantProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(BackendTestRunner.class)
public class DemonstrationFlowTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void bindBackend() throws Exception {
        // Needed before each test so requests reach this test's application and taps register.
        TestBackend.bind();
    }

    @Test
    public void theOrganiserTakesHerPlaceOnTheFieldAndSeesOthersMove() {
        // The player signs in only at the data layer; the organiser signs in after him, so her
        // token creates the event and owns it.
        ZMParticipant pat = TestBackend.signIn("pat.demo@example.com", "Pat Player").getParticipantMTO();
        ZMParticipant olga = Screens.signedIn(app, "olga.demo@example.com", "Olga Organiser").getParticipantMTO();
        String bid = TestBackend.create(TestBackend.forgeryToken(), TestBackend.event("March", "Moda, Istanbul", 40.98, 29.02, 2031, 7, 1))
                .getResponse().getBid();
        // Fractions of the field: 0.5 across and 0.25 down, so on a 360-by-1000 field the marker
        // should sit at 180, 250.
        UserDemonstrationData patOnField = new UserDemonstrationData();
        patOnField.setParticipantBid(pat.getParticipantId());
        patOnField.setParticipantFirstName("Pat");
        patOnField.setParticipantLastName("Player");
        patOnField.setTeamColor("#FF0000");
        patOnField.setTopX(0.5);
        patOnField.setTopY(0.25);
        new DemonstrationRepository(bid).addUser(patOnField);

        // The organiser (she has joined her own event) opens the field from the event's demonstration card.
        EventDetailActivity page = open(bid);
        // next collects the DemonstrationActivity that open started with its tap on the
        // demonstration card.
        DemonstrationActivity field = next(page, DemonstrationActivity.class);
        ViewGroup contentView = field.findViewById(R.id.contentView);
        await(() -> contentView.findViewWithTag(pat.getParticipantId()) != null);
        settle();
        View patsMarker = contentView.findViewWithTag(pat.getParticipantId());
        // The label is the first name followed by the last name's initial and a dot.
        assertEquals("Pat P.", ((TextView) patsMarker.findViewById(R.id.userTextView)).getText().toString());
        // Translations are compared with a tolerance of one pixel, to allow for rounding.
        assertEquals(contentView.getWidth() * 0.5, patsMarker.getTranslationX(), 1);
        assertEquals(contentView.getHeight() * 0.25, patsMarker.getTranslationY(), 1);

        // A tap places her marker: stored as fractions of the field, less the marker's 32dp.
        int userSize = Math.round(32 * field.getResources().getDisplayMetrics().density);
        tap(contentView, 200, 300);
        await(() -> contentView.findViewWithTag(olga.getParticipantId()) != null);
        settle();
        View own = contentView.findViewWithTag(olga.getParticipantId());
        assertEquals(field.getString(R.string.you_without_brackets), ((TextView) own.findViewById(R.id.userTextView)).getText().toString());
        // The stored X is the tap less the marker size over the width; with width 320 and size 32,
        // (200 - 32) / 320 = 0.525, and the marker sits at 168.
        assertEquals((200.0 - userSize) / contentView.getWidth(), ((Number) read(bid, olga, "topX")).doubleValue(), 1e-6);
        assertEquals(200 - userSize, own.getTranslationX(), 1);
        assertEquals(300 - userSize, own.getTranslationY(), 1);

        // Another tap moves it.
        tap(contentView, 100, 150);
        // The move is stored asynchronously, so the stored Y is polled until it equals (150 -
        // userSize) / height.
        await(() -> Math.abs(((Number) read(bid, olga, "topY")).doubleValue() - (150.0 - userSize) / contentView.getHeight()) < 1e-6);
        settle();
        assertEquals(100 - userSize, own.getTranslationX(), 1);

        // Changing team: white, then blue, then red.
        assertEquals("#FFFFFF", read(bid, olga, "teamColor"));
        own.performClick();
        choose(field.getString(R.string.change_team));
        await(() -> "#0000FF".equals(read(bid, olga, "teamColor")));
        own.performClick();
        choose(field.getString(R.string.change_team));
        await(() -> "#FF0000".equals(read(bid, olga, "teamColor")));

        // Pat moves on his device: it arrives live. His marker opens his profile.
        new DemonstrationRepository(bid).updateUserPosition(pat.getParticipantId(), 0.1, 0.8);
        settle();
        assertEquals(contentView.getHeight() * 0.8, patsMarker.getTranslationY(), 1);
        patsMarker.performClick();
        choose(field.getString(R.string.show_profile));
        Intent profile = shadowOf(field).getNextStartedActivity();
        assertEquals(ParticipantProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(pat.getParticipantId(), profile.getStringExtra("participantId"));

        // Someone who has not joined sees the field but a tap only tells him to join.
        ZMParticipant ann = Screens.signedIn(app, "ann.demo@example.com", "Ann Attendee").getParticipantMTO();
        DemonstrationActivity annsField = next(open(bid), DemonstrationActivity.class);
        ViewGroup annsContent = annsField.findViewById(R.id.contentView);
        await(() -> annsContent.findViewWithTag(olga.getParticipantId()) != null);
        tap(annsContent, 200, 300);
        // The tap only brings up the join message, and 468 checks nothing was stored, since read
        // returns null for a missing value.
        assertTrue(showsText(annsField.getWindow().getDecorView(), annsField.getString(R.string.accept_event_info)));
        assertNull(read(bid, ann, "topX"));
    }

    /** The event page, once its detail has come, and a tap on its demonstration card. */
    private EventDetailActivity open(String bid) {
        EventDetailActivity page = Robolectric.buildActivity(EventDetailActivity.class, EventDetailActivity.newIntent(app, bid, false)).setup().get();
        TextView title = page.findViewById(R.id.titleTextView);
        // The title fills once the event detail has arrived; the card is tapped only after that,
        // and the idle lets the started activity be recorded.
        await(() -> title.getText().length() > 0);
        page.findViewById(R.id.demonstrationView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and UP at the same point 50 ms apart form a single tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the markers' moves finish. */
    private static void settle() {
        // Moves the looper clock on three seconds so marker animations finish before positions are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Taps the entry of the bottom sheet that is showing. */
    private static void choose(String entry) {
        // Finds the entry by its text in the latest dialog; if none matches, find returns null and
        // the click throws.
        View found = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry);
        found.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // A depth-first search that returns the first TextView in pre-order whose text equals the
        // given string, or null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** One stored field of a participant on the event's field, as the database holds it. */
    private static Object read(String bid, ZMParticipant participant, String key) {
        AtomicReference<Object> value = new AtomicReference<>();
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        FirebaseDatabase.getInstance().getReference().child("eventDemonstrations").child(bid).child("eventJoiners")
                .child(participant.getParticipantId()).child(key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // Firebase returns numbers as Number subtypes, strings as String and a
                        // missing key as null, which is why callers cast to Number or assert null.
                        value.set(snapshot.getValue(Object.class));
                        done.set(true);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        await(done::get);
        return value.get();
    }
}
