/*
 * Exercises the home tab of MainActivity against TestBackend. Each test signs a user in, creates
 * events a number of days ahead at chosen coordinates, saves a country and city, then opens the
 * main screen and reads its list through MainScreens.row, which scrolls row by row. Events
 * promoted into the featured row are recorded and cancelled after each test. The filters are
 * driven through the menu's dialogs and their spinners, and their effect is checked both in the
 * list and in the action bar's title and subtitle. One test checks DateRange's day offsets without
 * any screen.
 */
package com.jaldanex.torlak.features.main;

import static com.jaldanex.torlak.Screens.next;
import static com.jaldanex.torlak.features.main.MainScreens.click;
import static com.jaldanex.torlak.features.main.MainScreens.event;
import static com.jaldanex.torlak.features.main.MainScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaldanex.torlak.BackendTestRunner;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.Screens;
import com.jaldanex.torlak.data.network.EventCategoryDataSource;
import com.jaldanex.torlak.data.network.EventDataSource;
import com.jaldanex.torlak.data.network.EventPublicityDataSource;
import com.jaldanex.torlak.data.rest.TestBackend;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventPublicityDemand;
import com.jaldanex.torlak.features.event_detail.EventDetailActivity;
import com.jaldanex.torlak.features.featured.FeaturedEventsActivity;
import com.jaldanex.torlak.features.main.model.DateRange;
import com.jaldanex.torlak.managers.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The home tab's public events: the list with its featured row, the filters, and the featured list. */
@RunWith(BackendTestRunner.class)
public class HomeEventsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Promoted events would head the week's list in every later test: they are cancelled after each test. */
    private final List<String> promoted = new ArrayList<>();

    @Before
    public void bindBackend() throws Exception {
        TestBackend.bind();
    }

    @After
    public void cancelPromoted() {
        for (String bid : promoted) {
            // Each recorded bid is cancelled through EventDataSource, with a reason, via
            // TestBackend.call.
            TestBackend.<String>call(h -> EventDataSource.cancelEvent(null, bid, "Test over", h));
        }
    }

    @Test
    public void browsesTheCitysEventsWithTheFeaturedRowPagingAndRefresh() throws Exception {
        Screens.signedIn(context, "ilker@example.com", "Ilker Izmir");
        // Eleven walks a day ahead plus the promoted jazz make twelve Izmir events, more than one
        // page. The Ankara walk must be left out by the city filter.
        for (int i = 1; i <= 11; i++) {
            event("Izmir walk " + i, "Alsancak, Izmir", 38.60, 26.90, 1);
        }
        promote(event("Izmir jazz", "Konak, Izmir", 38.60, 26.90, 2));
        event("Ankara walk", "Kizilay, Ankara", 39.92, 32.85, 1);
        UserManager.saveCountry(context, "TR");
        UserManager.saveCity(context, "Izmir");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Twelve Izmir events exist, so a count of eleven leaves the remaining Izmir events for a
        // second page.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 11); // the featured row and the first page
        // With a saved city, the subtitle is the week range followed by ", " and the city.
        assertEquals(DateRange.weekRange().getRangeAsString() + ", Izmir", main.getSupportActionBar().getSubtitle());
        // The featured row is the one showing the promoted event, and it carries the see-all link.
        assertNotNull(row(list, "Izmir jazz").findViewById(R.id.textViewSeeAll));
        TestBackend.await(() -> row(list, "Izmir walk 1") != null); // the second page, loaded on scroll
        assertNull(row(list, "Ankara walk"));

        // This event is created after the first load, so it can only appear through the refresh.
        event("Izmir late", "Alsancak, Izmir", 38.60, 26.90, 1);
        pullToRefresh(list);
        TestBackend.await(() -> row(list, "Izmir late") != null);

        // Tapping an event row must start EventDetailActivity.
        row(list, "Izmir walk 5").performClick();
        next(main, EventDetailActivity.class);

        // the map page leaves the home title as it was
        main.findViewById(R.id.rightTextView).performClick();
        main.findViewById(R.id.leftTextView).performClick();
        assertEquals("Events", main.getSupportActionBar().getTitle());

        // the switch, taken off the window and put back twice as a reused view is, still switches
        View switchView = main.findViewById(R.id.eventSwitchView);
        ViewGroup parent = (ViewGroup) switchView.getParent();
        for (int i = 0; i < 2; i++) {
            parent.removeView(switchView);
            parent.addView(switchView);
        }
        main.findViewById(R.id.rightTextView).performClick();
        // The map page is checked as the primary navigation fragment inside the events fragment's
        // child manager, identified by its tag.
        Fragment events = main.getSupportFragmentManager().getPrimaryNavigationFragment();
        assertEquals("Map", events.getChildFragmentManager().getPrimaryNavigationFragment().getTag());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void filtersByPlaceCategoryAndDate() {
        Screens.signedIn(context, "bert@example.com", "Bert Berlin");
        // The events sit in Izmir and around Berlin. The opera is twenty days ahead, outside the
        // week but inside the month, and the fair and the opera are made concerts.
        event("Izmir boat", "Konak, Izmir", 38.60, 26.90, 1);
        String fair = event("Berlin fair", "Kreuzberg, Berlin", 52.50, 13.40, 1);
        event("Berlin run", "Mitte, Berlin", 52.52, 13.40, 1);
        String opera = event("Berlin opera", "Mitte, Berlin", 52.52, 13.40, 20);
        event("Berlin lake", "Wannsee, Berlin", 52.42, 13.16, 1);
        concert(fair);
        concert(opera);
        UserManager.saveCountry(context, "TR");
        UserManager.saveCity(context, "Izmir");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        TestBackend.await(() -> row(list, "Izmir boat") != null);

        // another country: the city of the former one is not kept
        Spinner[] place = openPlaceFilter(main);
        choose(place[0], "Germany");
        // Position 0 is not accepted: Berlin must appear past the spinner's first entry, which
        // shows that the German cities have loaded.
        TestBackend.await(() -> position(place[1], "Berlin") > 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.filterButton).performClick();
        TestBackend.await(() -> row(list, "Berlin fair") != null);
        assertNull(row(list, "Izmir boat"));
        // a card that showed a category, bound again to an event without one, drops the label
        RecyclerView.ViewHolder card = list.getChildViewHolder(row(list, "Berlin fair"));
        TextView label = card.itemView.findViewById(R.id.categoryTextView);
        assertEquals("Concert", label.getText().toString());
        int run = list.getChildViewHolder(row(list, "Berlin run")).getAdapterPosition();
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).onBindViewHolder(card, run);
        assertEquals("", label.getText().toString());
        // Only a country was chosen, so the subtitle is the week range alone.
        assertEquals(DateRange.weekRange().getRangeAsString(), main.getSupportActionBar().getSubtitle());

        // a city, then "All cities"
        Spinner[] again = openPlaceFilter(main);
        TestBackend.await(() -> position(again[1], "Berlin") > 0);
        choose(again[1], "Berlin");
        TestBackend.await(() -> position(again[2], "Kreuzberg") > 0);
        choose(again[2], "Kreuzberg");
        // Choosing a district and then "All districts" must leave the filter at city level.
        choose(again[2], "All districts");
        ShadowDialog.getLatestDialog().findViewById(R.id.filterButton).performClick();
        assertEquals(DateRange.weekRange().getRangeAsString() + ", Berlin", main.getSupportActionBar().getSubtitle());
        TestBackend.await(() -> row(list, "Berlin lake") != null); // not only Kreuzberg's
        Spinner[] third = openPlaceFilter(main); // the saved city comes preselected
        TestBackend.await(() -> third[1].getSelectedItemPosition() == position(third[1], "Berlin"));
        // A second of main-looper time passes with the preselected city before the filter is
        // applied unchanged, and the subtitle must still name Berlin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.filterButton).performClick();
        assertEquals(DateRange.weekRange().getRangeAsString() + ", Berlin", main.getSupportActionBar().getSubtitle());
        Spinner[] fourth = openPlaceFilter(main);
        TestBackend.await(() -> fourth[1].getSelectedItemPosition() == position(fourth[1], "Berlin"));
        // "All cities" drops the city, so the subtitle goes back to the bare week range.
        choose(fourth[1], "All cities");
        ShadowDialog.getLatestDialog().findViewById(R.id.filterButton).performClick();
        assertEquals(DateRange.weekRange().getRangeAsString(), main.getSupportActionBar().getSubtitle());

        // a category
        filterMenu(main, "Category");
        RecyclerView categories = ShadowDialog.getLatestDialog().findViewById(R.id.categoryRecyclerView);
        TestBackend.await(() -> row(categories, "Concert") != null);
        // Picking Concert puts the category into the title and keeps only concert events: the fair
        // stays and the run goes.
        row(categories, "Concert").performClick();
        assertEquals("Events - Concert", main.getSupportActionBar().getTitle());
        TestBackend.await(() -> row(list, "Berlin fair") != null && row(list, "Berlin run") == null);

        // dates: a preset, then a range from the picker
        filterMenu(main, "Date");
        // "This month" sets the month range, which reaches day thirty and so brings in the opera
        // on day twenty.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "This month");
        assertEquals(DateRange.monthRange().getRangeAsString(), main.getSupportActionBar().getSubtitle());
        TestBackend.await(() -> row(list, "Berlin opera") != null);
        filterMenu(main, "Date");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Custom");
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Today's day cell is found by the Calendar in its tag. Two taps on it make a range that
        // must equal todayRange.
        View today = withTag(picker, Calendar.getInstance());
        today.performClick();
        today.performClick();
        picker.findViewById(R.id.filterButton).performClick();
        assertEquals(DateRange.todayRange().getRangeAsString(), main.getSupportActionBar().getSubtitle());
        // Today's range holds neither the opera, twenty days ahead, nor the fair, one day ahead.
        TestBackend.await(() -> row(list, "Berlin opera") == null && row(list, "Berlin fair") == null);

        // another tab and back: the home tab keeps its filters and says so
        main.findViewById(R.id.navigation_feeds).performClick();
        main.findViewById(R.id.navigation_events).performClick();
        assertEquals("Events - Concert", main.getSupportActionBar().getTitle());
        assertEquals(DateRange.todayRange().getRangeAsString(), main.getSupportActionBar().getSubtitle());
    }

    @Test
    public void theFirstCountryChosenFirstKeepsItsOwnCities() {
        Screens.signedIn(context, "tara@example.com", "Tara Traveller");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // no saved country: the "Country" hint heads the list until a country is chosen
        Spinner[] place = openPlaceFilter(main);
        // With no saved country, the "Country" hint is entry 0. After Turkey is chosen and 200 ms
        // pass, the hint must be gone from the list.
        assertEquals(0, position(place[0], context.getString(R.string.country)));
        choose(place[0], "Turkey");
        TestBackend.await(() -> position(place[1], "Istanbul") > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(String.valueOf(place[0].getSelectedItem()).contains("Turkey"));
        assertEquals(-1, position(place[0], context.getString(R.string.country)));
        // Only Turkey's cities may be listed: Istanbul present, Berlin absent.
        TestBackend.await(() -> position(place[1], "Istanbul") > 0 && position(place[1], "Berlin") < 0);
    }

    @Test
    public void seeAllListsThePromotedEventsPagedAndOpensOne() {
        Screens.signedIn(context, "anna@example.com", "Anna Ankara");
        // Eleven promoted shows, three days ahead, fill the featured row. The featured list's
        // first page must hold exactly ten, and row() scrolls on until show 1 is found and opened.
        for (int i = 1; i <= 11; i++) {
            promote(event("Ankara show " + i, "Cankaya, Ankara", 39.91, 32.86, 3));
        }
        UserManager.saveCountry(context, "TR");
        UserManager.saveCity(context, "Ankara");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        TestBackend.await(() -> row(list, "Ankara show 11") != null);

        row(list, "Ankara show 11").findViewById(R.id.textViewSeeAll).performClick();
        FeaturedEventsActivity featured = next(main, FeaturedEventsActivity.class);
        RecyclerView featuredList = featured.findViewById(R.id.featuredEventsRecyclerView);
        TestBackend.await(() -> featuredList.getAdapter().getItemCount() == 10);
        TestBackend.await(() -> row(featuredList, "Ankara show 1") != null);
        row(featuredList, "Ankara show 1").performClick();
        next(featured, EventDetailActivity.class);
    }

    @Test
    public void dateFiltersCountWholeDaysFromToday() {
        // Each pair is the start and end day counted from today. So the week spans eight days,
        // today through day seven, and the month ends on day thirty.
        assertEquals("0 0", days(DateRange.todayRange()));
        assertEquals("1 1", days(DateRange.tomorrowRange()));
        assertEquals("0 7", days(DateRange.weekRange()));
        assertEquals("0 30", days(DateRange.monthRange()));
        assertEquals("0 365", days(DateRange.yearRange()));
    }

    /** The range's first and last day, as days from today. */
    private static String days(DateRange range) {
        // LocalDate.parse expects ISO yyyy-MM-dd, so getStartDate and getEndDate must return that
        // form or the test throws.
        LocalDate today = LocalDate.now();
        return ChronoUnit.DAYS.between(today, LocalDate.parse(range.getStartDate())) + " "
                + ChronoUnit.DAYS.between(today, LocalDate.parse(range.getEndDate()));
    }

    private void promote(String eventBid) {
        // The bid is recorded before the publicity demand, so cancelPromoted covers it even if the
        // demand call fails.
        promoted.add(eventBid);
        TestBackend.<ZMEventPublicityDemand>call(h -> EventPublicityDataSource.demandPublicity(null, eventBid, null, h));
    }

    private static void concert(String eventBid) {
        // Sets the event's category to the concert category, which the filter and the cards show
        // as "Concert".
        TestBackend.<String>call(h -> EventCategoryDataSource.setEventCategory(null, eventBid, "category-concert", h));
    }

    /**
     * Pulls the list down. The spinner then animates into place and only the end of that animation
     * starts the refresh: Robolectric draws nothing without a surface, so the animation is ended here.
     */
    private static void pullToRefresh(RecyclerView list) throws Exception {
        // Scrolling to the top first means the list cannot scroll up, so the SwipeRefreshLayout
        // takes the downward drag.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        long t = SystemClock.uptimeMillis();
        // The drag presses at y 10, moves in steps of 40 up to y 640 (sixteen moves) and lifts at
        // 700 ms, which must leave the layout refreshing.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 640; y += 40) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 640, 0));
        assertTrue(refresh.isRefreshing());
        // The spinner is whichever of the two children is not the list.
        View spinner = refresh.getChildAt(0) == list ? refresh.getChildAt(1) : refresh.getChildAt(0);
        // View.onAnimationEnd is protected, so it is called through reflection on the spinner
        // view.
        Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        onAnimationEnd.setAccessible(true);
        onAnimationEnd.invoke(spinner);
    }

    private static void filterMenu(MainActivity main, String item) {
        // clickMenuItem returns true only when the menu item was handled, and the assertion
        // requires that before the dialog is read.
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_filter));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
    }

    /** Opens the place filter and waits for its countries; returns the country, city and district spinners. */
    private static Spinner[] openPlaceFilter(MainActivity main) {
        filterMenu(main, "Place");
        // Idling lets the place dialog be shown before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Spinner country = dialog.findViewById(R.id.countrySpinner);
        // Waiting for Germany to be listed shows that the country list has loaded.
        TestBackend.await(() -> position(country, "Germany") >= 0);
        return new Spinner[]{country, dialog.findViewById(R.id.citySpinner), dialog.findViewById(R.id.spinnerDistrict)};
    }

    private static int position(Spinner spinner, String text) {
        // Items match by substring on their string form and the first match wins, so "Berlin" also
        // matches a longer name containing it. A result of -1 means absent.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (String.valueOf(spinner.getAdapter().getItem(i)).contains(text)) return i;
        }
        return -1;
    }

    /** Picks the item from the spinner's drop-down, as a tap on it does. */
    private static void choose(Spinner spinner, String text) {
        spinner.setSelection(position(spinner, text));
        // Idling after setSelection lets the posted selection callback run, as it would after a
        // real tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static View withTag(View root, Calendar day) {
        // Cells are compared by year and day of year only, so the time of day held in the tags
        // does not matter.
        return MainScreens.find(root, v -> v.getTag() instanceof Calendar
                && ((Calendar) v.getTag()).get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && ((Calendar) v.getTag()).get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR));
    }
}
