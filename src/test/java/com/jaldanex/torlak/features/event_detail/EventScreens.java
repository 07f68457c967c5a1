package com.jaldanex.torlak.features.event_detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.data.rest.TestBackend;
import com.jaldanex.torlak.data.rest.communication.create_event.CreateEventModel;
import com.jaldanex.torlak.data.rest.communication.create_event.CreateEventRequestModel;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;
import com.jaldanex.torlak.features.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/** Test helper for the event detail tests: events of today, the home list, taps. */
final class EventScreens {

    private EventScreens() {
    }

    /** Today's request as TestBackend.event makes it (one day at 18:00, one place), for the signed-in participant. */
    static CreateEventRequestModel todays(String name) {
        Calendar now = Calendar.getInstance();
        return TestBackend.event(name, "Moda, Istanbul", 40.98, 29.02,
                now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    static ZMEvent create(CreateEventRequestModel request) {
        return TestBackend.create(TestBackend.forgeryToken(), request).getResponse();
    }

    /** An event sold by a ticket seller: Gson writes the subclass's fields into eventMTOToCreate. */
    static CreateEventRequestModel ticketed(CreateEventRequestModel request, String url) {
        TicketedEvent event = new TicketedEvent();
        event.setEventName(request.getEventMTOToCreate().getEventName());
        event.setEventDescription(request.getEventMTOToCreate().getEventDescription());
        event.setEventPrivacyType(request.getEventMTOToCreate().getEventPrivacyType());
        event.externalEventSourceName = "Tickets";
        event.externalEventSourceUrl = url;
        request.setEventMTOToCreate(event);
        return request;
    }

    static class TicketedEvent extends CreateEventModel {
        String externalEventSourceName;
        String externalEventSourceUrl;
    }

    /** Launches the app, taps the event in the home list and waits for its detail. */
    static ActivityController<EventDetailActivity> openFromHome(String name) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();
        TestBackend.await(() -> find(screen, name) != null);
        tap(find(screen, name));
        ActivityController<EventDetailActivity> detail = Robolectric.buildActivity(EventDetailActivity.class,
                started(main, EventDetailActivity.class)).setup();
        TextView title = detail.get().findViewById(R.id.titleTextView);
        TestBackend.await(() -> name.contentEquals(title.getText()));
        return detail;
    }

    /** The intent of the activity started last (Robolectric keeps one list per test), of the given type. */
    static Intent started(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        shadowOf(from).clearNextStartedActivities();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the view, or the row that holds it, as a finger would, and lets the main thread run. */
    static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the value is the one expected; fails with the value last seen. */
    static void awaitValue(Object expected, java.util.function.Supplier<?> actual) {
        try {
            TestBackend.await(() -> expected.equals(actual.get()));
        } catch (AssertionError timedOut) {
            assertEquals(expected, actual.get());
        }
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the views, in screen order, joined by "|". */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F page(FragmentActivity activity, Class<F> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return (F) fragment;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
