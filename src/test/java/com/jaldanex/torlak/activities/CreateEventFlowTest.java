/*
 * Drives the event-creation wizard in Robolectric against TestBackend and checks its screens, its
 * dialogs and what the backend stores. Each test builds a CreateEventActivity, either directly or
 * from MainActivity, then fills its steps through the private helpers. Every helper tap idles the
 * main looper afterwards, so the work a click posts has run before the next step. pickDay goes
 * through the real date and time dialogs, pickPlace goes through the place picker activity, and
 * Screens.forResult hands each child screen's result back to the screen that started it. The
 * @Before method signs in a user whose email carries a random suffix.
 */
package com.jaldanex.torlak.activities;

import static com.jaldanex.torlak.Screens.forResult;
import static com.jaldanex.torlak.Screens.next;
import static com.jaldanex.torlak.Screens.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.android.gms.location.places.ui.StandInPlacePickerActivity;
import com.jaldanex.torlak.BackendTestRunner;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.Screens;
import com.jaldanex.torlak.data.network.EventDataSource;
import com.jaldanex.torlak.data.rest.TestBackend;
import com.jaldanex.torlak.data.rest.communication.create_event.CreateEventRequestModel;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMDayDate;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventTag;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.ZMEventPrivacyType;
import com.jaldanex.torlak.features.event_detail.EventDetailActivity;
import com.jaldanex.torlak.features.main.MainActivity;
import com.jaldanex.torlak.features.tags.TagsActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.UUID;

@RunWith(BackendTestRunner.class)
public class CreateEventFlowTest {

    /**
     * Eight characters of a random UUID. JUnit builds a new instance for each test method, so
     * every test gets its own suffix for the emails and names it stores, and backend searches
     * match only that test's data.
     */
    private final String uid = UUID.randomUUID().toString().substring(0, 8);

    @Before
    public void signIn() throws Exception {
        // Screens.signedIn stores the session and sets the RestManager token, so every activity
        // built later in the test starts signed in.
        TestBackend.bind();
        Screens.signedIn(RuntimeEnvironment.getApplication(), "creator-" + uid + "@example.com", "Cem Creator");
    }

    @Test
    public void anEventMadeInTheWizardIsSavedPromotedAndOpened() throws IOException {
        String name = "Picnic " + uid;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The create tab starts CreateEventActivity. next() checks the started intent's class and
        // builds that activity from the same intent.
        tap(main.findViewById(R.id.navigation_create_event));
        CreateEventActivity create = next(main, CreateEventActivity.class);

        // name step, with a cover from the image picker
        type(create, R.id.eventNameEditText, name);
        type(create, R.id.eventDescriptionEditText, "Bring a blanket");
        // The cover tap must start an activity for a result with REQUEST_ADD_COVER. peek leaves
        // that request in place for forResult to take.
        tap(create.findViewById(R.id.coverImageView));
        assertEquals(CreateEventActivity.REQUEST_ADD_COVER, shadowOf(create).peekNextStartedActivityForResult().requestCode);
        Uri picked = Uri.fromFile(coverFile());
        // CropImageActivity starts a gallery request of its own. Answering it with the file Uri
        // lets the crop screen finish, and forResult then passes its result to create.
        forResult(create, CropImageActivity.class, picker -> {
            Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
            shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        });
        tap(create.findViewById(R.id.nextButton));

        // Today is used for the date step. The saved day is compared further down with MONTH + 1
        // because Calendar counts January as 0 while ZMDayDate's month is compared against that
        // value plus one.
        Calendar today = Calendar.getInstance();
        pickDay(create, today);
        tap(create.findViewById(R.id.nextButton));
        pickPlace(create, "Moda Park");
        tap(create.findViewById(R.id.nextButton));

        // The summary screen runs for a result. The tags screen inside it is a nested forResult,
        // so the tag list has reached the summary before the "#outdoors" check runs.
        forResult(create, EventSummaryActivity.class, summary -> {
            View screen = summary.getWindow().getDecorView();
            assertTrue(showsText(screen, name) && showsText(screen, "Bring a blanket") && showsText(screen, "Moda Park"));
            tap(summary.findViewById(R.id.tagsContainerView));
            forResult(summary, TagsActivity.class, tags -> {
                type(tags, R.id.tagEditText, "outdoors");
                tap(tags.findViewById(R.id.addButton));
                shadowOf(tags).clickMenuItem(R.id.menu_done);
            });
            assertTrue(showsText(screen, "#outdoors"));
            tap(summary.findViewById(R.id.completeButton));
        });

        // saved: cover uploaded, forgery token, events/create
        TestBackend.await(() -> create.findViewById(R.id.actionButton).getVisibility() == View.VISIBLE);
        // The save is awaited by polling until the action button shows. Only then must the done
        // text be on screen.
        assertTrue(showsText(create.getWindow().getDecorView(), create.getString(R.string.create_loading_done_text)));

        // The publicity button opens a dialog for a message. Its positive button sends the
        // request, and the publicity button is gone once that has finished.
        tap(create.findViewById(R.id.publicityButton));
        AlertDialog demand = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) demand.findViewById(R.id.editTextDemandsMessage)).setText("Open to the neighbourhood");
        demand.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> create.findViewById(R.id.publicityButton).getVisibility() == View.GONE);

        tap(create.findViewById(R.id.actionButton));
        // The action button opens the event's details. These fill in after a load, so the name
        // check waits.
        EventDetailActivity detail = next(create, EventDetailActivity.class);
        TestBackend.await(() -> showsText(detail.getWindow().getDecorView(), name));

        // what the wizard sent, as the backend keeps it
        ZMEvent saved = TestBackend.<ZMEvent>call(h -> EventDataSource.getEventDetail(null,
                detail.getIntent().getStringExtra("eventBid"), h)).getResponse();
        // The event is fetched again by the bid in the detail intent, so these asserts check what
        // the backend stored rather than what a screen shows.
        assertEquals("Bring a blanket", saved.getEventDescription());
        assertEquals(ZMEventPrivacyType.PUBLIC_EVENT, saved.getEventPrivacyType());
        assertTrue(saved.getEventCoverImageUrl().startsWith("file:"));
        assertEquals("outdoors", saved.getEventTags().get(0).getEventTagName());
        ZMDayDate day = saved.getSolidDayDuration().getDayDate();
        assertEquals(today.get(Calendar.MONTH) + 1, day.getMonth());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), day.getDay());
        assertEquals("Moda Park", saved.getSolidLocation().getLocationName());

        // the week's public events, then the user's own events
        MainActivity lists = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new MainActivity must list the event made today. Then the fragment tagged
        // "related_events" is polled until its view exists and shows the name.
        TestBackend.await(() -> showsText(lists.getWindow().getDecorView(), name));
        tap(lists.findViewById(R.id.navigation_related_events));
        TestBackend.await(() -> {
            Fragment related = lists.getSupportFragmentManager().findFragmentByTag("related_events");
            return related != null && related.getView() != null && showsText(related.getView(), name);
        });
    }

    @Test
    public void eachStepRefusesAnEmptyInputWithItsMessage() throws Exception {
        CreateEventActivity create = Robolectric.buildActivity(CreateEventActivity.class).setup().get();
        View screen = create.getWindow().getDecorView();

        // the name step taken off the window and put back twice, as a paged step is, still works
        View nameStep = create.findViewById(R.id.eventNameView);
        // The name step is detached and reattached twice. After that, the next tap must still
        // reach its check and show its message.
        ViewGroup parent = (ViewGroup) nameStep.getParent();
        for (int i = 0; i < 2; i++) {
            parent.removeView(nameStep);
            parent.addView(nameStep);
        }

        // With an empty name, the message shows and the wizard stays on the name step.
        tap(create.findViewById(R.id.nextButton));
        assertTrue(showsText(screen, create.getString(R.string.please_enter_event_name)));
        assertEquals(View.VISIBLE, create.findViewById(R.id.eventNameView).getVisibility());

        // The first tap moves to the date step. The second tap, with no date added, must show the
        // date message and stay there.
        type(create, R.id.eventNameEditText, "Quiz night");
        tap(create.findViewById(R.id.nextButton));
        tap(create.findViewById(R.id.nextButton));
        assertTrue(showsText(screen, create.getString(R.string.enter_date_prefere)));
        assertEquals(View.VISIBLE, create.findViewById(R.id.eventDateInputView).getVisibility());

        // today, tapped in the month calendar (the library hands over its midnight), asks for a time
        Calendar midnight = Calendar.getInstance();
        // Zeroing the time fields gives today's midnight, the value the calendar library hands
        // over for a tapped day.
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // The listener is called directly, as a tap would call it. Because that day carries no
        // time, a time dialog must open.
        dayListener(create.findViewById(R.id.calenderView)).onDayClick(midnight.getTime());
        assertTrue(ShadowDialog.getLatestDialog() instanceof TimePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        // Dismissing the dialog adds no date, so the count check below sees only the two picks
        // that follow.
        ShadowDialog.getLatestDialog().dismiss();

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDay(create, tomorrow);
        pickDay(create, Calendar.getInstance());
        // Tomorrow is picked, then today, yet the adapter must hold a single entry.
        assertEquals("one date is kept", 1, ((RecyclerView) create.findViewById(R.id.daysRecyclerView)).getAdapter().getItemCount());
        tap(create.findViewById(R.id.nextButton));
        // Clearing this request matters because the null check below must see only what the second
        // tap starts.
        shadowOf(create).clearNextStartedActivities(); // the location permission request
        tap(create.findViewById(R.id.nextButton));
        assertTrue(showsText(screen, create.getString(R.string.please_add_location)));
        assertNull(shadowOf(create).peekNextStartedActivityForResult());
    }

    /**
     * After the forgery token call, the one allowed by offlineAfter(1), the create call fails. The
     * activity must then hide its loading view and show the error text.
     */
    @Test
    public void aFailedSaveTakesTheLoadingAwayAndSaysSo() throws Exception {
        CreateEventActivity create = Robolectric.buildActivity(CreateEventActivity.class).setup().get();
        type(create, R.id.eventNameEditText, "Boat trip " + uid);
        tap(create.findViewById(R.id.nextButton));
        pickDay(create, Calendar.getInstance());
        tap(create.findViewById(R.id.nextButton));
        pickPlace(create, "Moda Park");
        tap(create.findViewById(R.id.nextButton));

        // This flow has no cover upload, so the first backend call after this line is the forgery
        // token.
        TestBackend.offlineAfter(1); // the forgery token comes, events/create does not
        forResult(create, EventSummaryActivity.class, summary -> tap(summary.findViewById(R.id.completeButton)));
        TestBackend.await(() -> showsText(create.getWindow().getDecorView(), "Bağlantı hatası oluştu! Lütfen tekrar deneyiniz."));
        assertEquals(View.GONE, create.findViewById(R.id.createLoadingView).getVisibility());
    }

    @Test
    public void backGoesOneStepBackAndCloseLeaves() {
        CreateEventActivity create = Robolectric.buildActivity(CreateEventActivity.class).setup().get();
        type(create, R.id.eventNameEditText, "Quiz night");
        tap(create.findViewById(R.id.nextButton));
        assertEquals(View.VISIBLE, create.findViewById(R.id.eventDateInputView).getVisibility());

        // On the date step, back returns to the name step without finishing. On the name step,
        // back finishes the activity.
        tap(create.findViewById(R.id.backButton));
        assertEquals(View.VISIBLE, create.findViewById(R.id.eventNameView).getVisibility());
        assertEquals(View.GONE, create.findViewById(R.id.eventDateInputView).getVisibility());
        assertFalse(create.isFinishing());
        tap(create.findViewById(R.id.backButton));
        assertTrue(create.isFinishing());

        CreateEventActivity again = Robolectric.buildActivity(CreateEventActivity.class).setup().get();
        type(again, R.id.eventNameEditText, "Quiz night");
        tap(again.findViewById(R.id.nextButton));
        ViewGroup toolbar = again.findViewById(R.id.toolbar);
        // Every ImageButton child of the toolbar is tapped, the close icon among them. Unlike
        // back, it finishes the wizard from the second step.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) tap(toolbar.getChildAt(i));
        }
        assertTrue(again.isFinishing());
    }

    @Test
    public void theTagsScreenSuggestsStoredTagsFromThreeLettersAndRefusesDuplicates() throws InterruptedException {
        String stored = "Stargazing" + uid;
        // An event carrying the stored tag is created directly through TestBackend, so the tag is
        // on the backend before the screen searches for it.
        CreateEventRequestModel night = TestBackend.event("Night sky " + uid, "Kas, Antalya", 36.2, 29.64, 2031, 8, 12);
        night.getEventMTOToCreate().setEventTags(Collections.singletonList(new ZMEventTag(stored)));
        assertTrue(TestBackend.create(TestBackend.forgeryToken(), night).isSucceed());

        // The tags screen is built on its own, with null as newIntent's second argument.
        TagsActivity tags = Robolectric.buildActivity(TagsActivity.class,
                TagsActivity.newIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        ViewGroup found = tags.findViewById(R.id.tagsContainerFlexboxLayout);
        ViewGroup chosen = tags.findViewById(R.id.selectedTagsContainerFlexboxLayout);
        type(tags, R.id.tagEditText, "st");
        // idleFor runs any delayed search the typing scheduled. With only two letters, no
        // suggestion may appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(300); // time for an answer, had it asked
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, found.getChildCount());
        // setText replaces the text with a part from the middle of the stored tag. It must still
        // be suggested, so matching is not by prefix alone.
        type(tags, R.id.tagEditText, "gazing" + uid);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestBackend.await(() -> showsText(found, stored));

        // The first suggestion is tapped twice, and then the same name is typed and added. The
        // screen must say it is already added, and the chosen row ends with two tags, not more.
        tap(found.getChildAt(0));
        tap(found.getChildAt(0));
        type(tags, R.id.tagEditText, stored);
        tap(tags.findViewById(R.id.addButton));
        assertTrue(showsText(tags.getWindow().getDecorView(), tags.getString(R.string.tag_already_added)));
        type(tags, R.id.tagEditText, "telescope");
        tap(tags.findViewById(R.id.addButton));
        assertEquals(2, chosen.getChildCount());

        // The done menu returns the chosen names in order under TAG_LIST.
        shadowOf(tags).clickMenuItem(R.id.menu_done);
        assertEquals(Arrays.asList(stored, "telescope"),
                shadowOf(tags).getResultIntent().getStringArrayListExtra(TagsActivity.TAG_LIST));
    }

    /** A tap, then what it posts (ButterKnife takes the next click only after that). */
    private static void tap(View view) {
        // performClick runs the listeners at once. Idling then runs what they posted before the
        // next tap can be taken.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setText sends no key events, so only the field's text watchers see the change.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The date step's "add date": the date picker, then the time picker. */
    private static void pickDay(CreateEventActivity create, Calendar day) {
        tap(create.findViewById(R.id.addDateLayout));
        // The date dialog is the latest dialog shown. updateDate takes Calendar's zero-based
        // month, as DatePicker does.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle lets the time dialog open before it is fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Every picked day gets 23:30.
        time.updateTime(23, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The listener that the calendar library calls with the day the user taps. */
    private static CompactCalendarView.CompactCalendarViewListener dayListener(CompactCalendarView calendar) throws Exception {
        // Reflection reads the private compactCalendarController field, then its listener. If the
        // library renames either field, this throws NoSuchFieldException.
        Field controllerField = CompactCalendarView.class.getDeclaredField("compactCalendarController");
        controllerField.setAccessible(true);
        Object controller = controllerField.get(calendar);
        Field listener = controller.getClass().getDeclaredField("listener");
        listener.setAccessible(true);
        return (CompactCalendarView.CompactCalendarViewListener) listener.get(controller);
    }

    /** The place step through the place picker stand-in. */
    private static void pickPlace(CreateEventActivity create, String name) {
        // The location row opens the place picker for a result. Its name, address and coordinates
        // are typed as text, and its OK button finishes it so forResult can hand the place back.
        tap(create.findViewById(R.id.addLocationLayout));
        forResult(create, StandInPlacePickerActivity.class, picker -> {
            type(picker, R.id.stubPlaceNameEditText, name);
            type(picker, R.id.stubPlaceAddressEditText, "Moda, Kadikoy, Istanbul");
            type(picker, R.id.stubPlaceLatitudeEditText, "40.98");
            type(picker, R.id.stubPlaceLongitudeEditText, "29.02");
            tap(picker.findViewById(R.id.stubPlaceOkButton));
        });
    }

    private static File coverFile() throws IOException {
        // The file is rewritten in the app's cache dir on each call, so the picked Uri always
        // points at existing bytes.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked-cover.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Eight fixed bytes are written, only enough for a file with content.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        }
        return file;
    }
}
