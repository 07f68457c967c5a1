package com.jaldanex.torlak.features.main;

import static com.jaldanex.torlak.Screens.showsText;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldanex.torlak.data.rest.TestBackend;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.Predicate;

/** Test helper for the main screen's tests: events on the backend stand-in, and finding what a screen shows. */
public final class MainScreens {

    private MainScreens() {
    }

    /** A public event at a place, the given number of days from today, by the signed-in user; returns its bid. */
    public static String event(String name, String address, double lat, double lng, int daysAhead) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysAhead);
        return TestBackend.create(TestBackend.forgeryToken(), TestBackend.event(name, address, lat, lng,
                day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH))).getResponse().getBid();
    }

    /** The row of the list that shows the text, scrolled to as a user would; null when no row shows it. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && showsText(holder.itemView, text)) return holder.itemView;
        }
        return null;
    }

    /** Taps the view under root that shows exactly this text. */
    public static void click(View root, String text) {
        View view = find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        assertNotNull(text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View find(View view, Predicate<View> test) {
        if (test.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }
}
