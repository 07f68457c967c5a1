package com.jaldanex.torlak.features.search;

import static com.jaldanex.torlak.Screens.next;
import static com.jaldanex.torlak.features.main.MainScreens.event;
import static com.jaldanex.torlak.features.main.MainScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldanex.torlak.BackendTestRunner;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.Screens;
import com.jaldanex.torlak.data.rest.TestBackend;
import com.jaldanex.torlak.features.event_detail.EventDetailActivity;
import com.jaldanex.torlak.features.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(BackendTestRunner.class)
public class SearchEventsTest {

    @Before
    public void bindBackend() throws Exception {
        TestBackend.bind();
    }

    @Test
    public void searchesPageByPageShowsNothingFoundAndSuggestsTheLastThreeQueries() throws Exception {
        Screens.signedIn(RuntimeEnvironment.getApplication(), "sam@example.com", "Sam Searcher");
        for (int i = 1; i <= 12; i++) {
            event("Quokka meetup " + i, "Kadikoy, Istanbul", 40.99, 29.03, 1);
        }
        for (int i = 1; i <= 11; i++) {
            event("Wombat picnic " + i, "Kadikoy, Istanbul", 40.99, 29.03, 2);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_search));
        SearchActivity search = next(main, SearchActivity.class);
        RecyclerView results = search.findViewById(R.id.searchRecyclerView);

        search(search, "Zzyzx nowhere");
        TestBackend.await(() -> search.findViewById(R.id.notFoundTextView).getVisibility() == View.VISIBLE);

        TestBackend.offlineAfter(1); // the first page comes, the second fails for want of network
        search(search, "Quokka");
        TestBackend.await(() -> results.getAdapter().getItemCount() == 10);
        row(results, "Quokka meetup 1");
        TestBackend.await(() -> Screens.showsText(search.getWindow().getDecorView(), "Bağlantı hatası oluştu! Lütfen tekrar deneyiniz."));
        TestBackend.online();
        TestBackend.await(() -> row(results, "Quokka meetup 1") != null); // the second page, asked again on scroll
        assertEquals(View.GONE, search.findViewById(R.id.notFoundTextView).getVisibility());

        // a new search starts again from its first page
        search(search, "Wombat");
        TestBackend.await(() -> row(results, "Wombat picnic 1") != null);
        assertEquals(11, results.getAdapter().getItemCount());

        search(search, "Quokka meetup 7");
        TestBackend.await(() -> results.getAdapter().getItemCount() == 1);
        EditText input = search.findViewById(R.id.search_bar_text);
        input.requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView suggestions = search.findViewById(R.id.suggestions_list);
        assertEquals(3, suggestions.getAdapter().getItemCount());
        assertNull(row(suggestions, "Zzyzx nowhere"));
        row(suggestions, "Wombat").performClick();
        TestBackend.await(() -> row(results, "Wombat picnic 11") != null);

        row(results, "Wombat picnic 11").performClick();
        assertNotNull(next(search, EventDetailActivity.class));
    }

    /** Types the query into the search bar and presses the keyboard's search key. */
    private static void search(SearchActivity search, String query) {
        EditText input = search.findViewById(R.id.search_bar_text);
        input.requestFocus();
        input.setText(query);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
