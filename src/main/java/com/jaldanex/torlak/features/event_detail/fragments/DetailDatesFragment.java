package com.jaldanex.torlak.features.event_detail.fragments;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.analytics.ZMFirebaseAnalytics;
import com.jaldanex.torlak.data.network.EventDayPreferencesDataSource;
import com.jaldanex.torlak.data.rest.communication.event_detail.EventParticipantTimePreference;
import com.jaldanex.torlak.data.rest.communication.event_detail.ZMEventDayPreferencesResponse;
import com.jaldanex.torlak.data.rest.communication.preference.DayPreferenceRequest;
import com.jaldanex.torlak.features.event_detail.DayPreference;
import com.jaldanex.torlak.features.event_detail.adapters.DayPreferenceAdapter;
import com.jaldanex.torlak.fragments.BaseFragment;
import com.jaldanex.torlak.helper.DateSelectionHelper;
import com.jaldanex.torlak.helper.Preconditions;
import com.jaldanex.torlak.helper.ZMUtils;
import com.jaldanex.torlak.tooltip.TooltipListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This class represents calendar ui.
 * this class will handle 2 operation,
 * 1) Add preference.
 * 2) handle general preference of time.
 */
public class DetailDatesFragment extends BaseFragment implements TooltipListener
{
    @BindView(R.id.daysRecyclerView)
    RecyclerView daysRecyclerView;
    @BindView(R.id.addDateLayout)
    ConstraintLayout addDateLayout;
    @BindView(R.id.calenderView)
    CompactCalendarView calendarView;
    @BindView(R.id.monthTextView)
    TextView monthTextView;
    @BindView(R.id.actionLayout)
    RelativeLayout actionLayout;
    @BindView(R.id.actionTextView)
    TextView actionTextView;

    private String eventBid;
    // adapter for the list of day preferences
    private DayPreferenceAdapter adapter;
    /** selected event name */
    private String eventName;
    /** selected event date and time */
    private Calendar calendar;
    /** is event already happen */
    private boolean inPast;

    /**
     * The framework recreates fragments through this no-argument constructor. Any state must
     * therefore travel in the arguments Bundle set by newInstance.
     */
    public DetailDatesFragment()
    {
        // Required empty public constructor
    }

    /**
     * New instance of detail fragment with bundles.
     *
     * @return A new instance of fragment DetailDatesFragment.
     */
    public static DetailDatesFragment newInstance(String eventBid)
    {
        DetailDatesFragment fragment = new DetailDatesFragment();
        Bundle args = new Bundle();
        // The key "eventBid" must match the one read in onCreate.
        args.putString("eventBid", eventBid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without newInstance, because then the arguments are
        // null. eventBid can still be null if the key is absent.
        Bundle arguments = Preconditions.checkNotNull(getArguments(), "Args can not be null");
        // get event ID.
        eventBid = arguments.getString("eventBid");
    }

    @Override
    protected int getLayoutID()
    {
        return R.layout.fragment_detail_dates;
    }

    @Override
    protected int getPageTitle()
    {
        return 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setUpdatePageTitle(false);
        actionLayout.setVisibility(View.VISIBLE);
        // set up adapter
        daysRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Starts empty. handleResponse fills it once the day preferences arrive.
        adapter = new DayPreferenceAdapter(new ArrayList<>());
        daysRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        daysRecyclerView.setAdapter(adapter);

        // on view scroll listener
        calendarView.setListener(new CompactCalendarView.CompactCalendarViewListener()
        {
            // Day clicks are deliberately ignored. Only month scrolling updates the header.
            @Override
            public void onDayClick(Date dateClicked)
            {
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth)
            {
                // This local shadows the field calendar, so scrolling never changes the time used
                // by performCalendarAction.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(firstDayOfNewMonth);
                String monthName = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + calendar.get(Calendar.YEAR);
                // set month year
                monthTextView.setText(monthName);
            }
        });


        // Sets the initial header to the current month, because onMonthScroll fires only after the
        // user scrolls.
        Calendar calendar = Calendar.getInstance();
        String monthName = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + calendar.get(Calendar.YEAR);
        // set month year
        monthTextView.setText(monthName);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // onViewCreated has already run by now, so adapter and calendarView exist when the
        // response callback uses them.
        super.onActivityCreated(savedInstanceState);
        // get preference
        getPreferences();
    }

    @OnClick({R.id.addDateLayout})
    public void addDate()
    {
        // After a successful suggestion the whole list is fetched again instead of inserting
        // locally. On failure the list and calendar marks stay as they were.
        DateSelectionHelper.showDatePickerDialog(getContext(), selectedTime -> {
            EventDayPreferencesDataSource.suggestTimePreference(DetailDatesFragment.this
                    , new DayPreferenceRequest(eventBid, selectedTime), zmResponse -> {
                        if (!zmResponse.isSucceed())
                        {
                            showErrorDialog(zmResponse.getError());
                            return;
                        }
                        // re render the view
                        getPreferences();
                    });
        });
    }

    @OnClick(R.id.actionLayout)
    void addToCalendar()
    {
        // calendar is assigned only in addPreferencesToCalender and is null before that.
        performCalendarAction();
        ZMFirebaseAnalytics.getInstance().logAddEventToCalender();
    }

    private void performCalendarAction()
    {
        // No date to add before the first preference has loaded.
        if (calendar == null) return;
        // get end date of calendar
        Calendar endDate = Calendar.getInstance();
        // The end is copied from the start plus one hour. For example, a start at 18:00 gives an
        // end at 19:00.
        endDate.setTime(calendar.getTime());
        endDate.add((Calendar.HOUR), 1);
        addEventToCalender(calendar.getTimeInMillis(), endDate.getTimeInMillis());
    }

    /**
     * add event and event date time to calender
     * @param startTime start time of event
     * @param endTime end time of event
     */
    private void addEventToCalender(long startTime, long endTime)
    {
        // CALENDAR_ID, isEventInCalendar and showInCalendar all use eventBid.hashCode(). Changing
        // one without the others breaks the match between them.
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.CALENDAR_ID, eventBid.hashCode())
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime)
                .putExtra(CalendarContract.Events.DTSTART, startTime)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
                .putExtra(CalendarContract.Events.TITLE, eventName);
        startActivity(intent);
    }

    /**
     * Returns true only when the first instance row in [startTime, endTime] has _ID equal to
     * eventBid.hashCode(). Rows after the first are not checked.
     */
    private boolean isEventInCalendar(Context context, String calId, long startTime, long endTime)
    {
        String[] projection = {CalendarContract.Instances.BEGIN, CalendarContract.Instances.END, CalendarContract.Instances._ID};
        // search with time range
        Cursor cur = CalendarContract.Instances.query(context.getContentResolver(), projection, startTime, endTime);
        // if cursor returns something and data-id its match event => true
        return (cur != null && cur.moveToFirst() && cur.getInt(cur.getColumnIndex(CalendarContract.Instances._ID)) == eventBid.hashCode());
    }

    /**
     * Must be called before addToCalendar, otherwise the inserted event's TITLE is null.
     */
    public void setEventAttributes(String eventName, boolean inPast)
    {
        this.inPast = inPast;
        this.eventName = eventName;
    }

    /**
     * get all day preferences of the event.
     */
    private void getPreferences()
    {
        // get general preference
        EventDayPreferencesDataSource.getEventDayPreferences(this,
                eventBid, zmResponse -> {
                    // On failure an error dialog is shown and the adapter and calendar marks keep
                    // their previous contents.
                    if (!zmResponse.isSucceed())
                    {
                        showErrorDialog(zmResponse.getError());
                        return;
                    }
                    handleResponse(zmResponse.getResponse());
                });
    }

    /**
     * handle preference response, and bind the ui.
     * @param response day preferences of the event
     */
    private void handleResponse(ZMEventDayPreferencesResponse response)
    {
        // The list is grouped once so the adapter and the calendar marks show the same days.
        List<DayPreference> parsedList = parsePreferences(response.getEventDayDatePreferences());

        // add min- preferences to adapter
        adapter.setDataList(parsedList);
        adapter.notifyDataSetChanged();

        // add min- preferences to calender
        addPreferencesToCalender(parsedList, response.getSolidEventDayDatePreferenceBid());

        // Nothing in this class shows the row again, so once hidden it stays hidden for this view.
        if (!response.isCanParticipantSuggestTime())
        {
            addDateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * add all preference to calender.
     * @param preferenceList preferences to mark in the calendar
     * @param solidBid bid of the chosen day, or null while none is chosen
     */
    private void addPreferencesToCalender(List<DayPreference> preferenceList, String solidBid)
    {
        // reset calendar events
        calendarView.removeAllEvents();
        // setup
        List<Event> eventList = new ArrayList<>();

        for (DayPreference dayPreference : preferenceList)
        {
            // The field keeps the chosen day; with none chosen, the last group in HashMap order.
            // An empty list leaves the previous value untouched.
            Calendar day = ZMUtils.convertToCalender(dayPreference);
            if (solidBid == null || solidBid.equals(dayPreference.getPreference().getBid())) calendar = day;
            int color = ContextCompat.getColor(getContext(), R.color.colorAccent);
            eventList.add(new Event(color, day.getTimeInMillis()));
        }
        calendarView.addEvents(eventList);
    }

    private void showInCalendar()
    {
        // Builds the calendar provider's "time" URI with eventBid.hashCode() appended as the id.
        Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
        // Set the time stamp type
        builder.appendPath("time");
        // set the time stamp
        ContentUris.appendId(builder, eventBid.hashCode());

        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setData(builder.build());

        // Checks for a handler before starting the activity, so a missing calendar app shows a
        // toast instead of throwing ActivityNotFoundException.
        if (getContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER) != null)
        {
            startActivity(intent);
        }
        else
        {
            Toast.makeText(getContext(), "Not Supported", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This method will parse list of Participants and preferences to (1) Single day - (Many participants)
     * @param eventParticipantTimePreferences append all participants who wants to go to the same day.
     * @return list of parsed preferences.
     */
    private List<DayPreference> parsePreferences(List<EventParticipantTimePreference> eventParticipantTimePreferences)
    {
        // Groups entries by preference bid. For example, three entries, two with bid A and one
        // with bid B, give two DayPreference objects, A with two participants. The output follows
        // HashMap order, not input order, and the input list must not be null.
        Map<String, List<EventParticipantTimePreference>> hashMap = new HashMap<>();

        // create parse list
        for (EventParticipantTimePreference eventParticipantTimePreference : eventParticipantTimePreferences)
        {
            String preferenceId = eventParticipantTimePreference.getPreference().getBid();
            if (hashMap.containsKey(preferenceId))
            {
                hashMap.get(preferenceId).add(eventParticipantTimePreference);
            }
            else
            {
                // create new hash map key - > eventParticipantPreference = {preference, participant}
                hashMap.put(preferenceId, new ArrayList<>(Collections.singletonList(eventParticipantTimePreference)));
            }
        }
        // iterate hashMap to build one day preference per group
        List<DayPreference> list = new ArrayList<>();
        for (List<EventParticipantTimePreference> ParticipantTimePreferences : hashMap.values())
        {
            // create new preference
            DayPreference dayPreference = new DayPreference();

            // dayDate and preference are overwritten by each entry in the group, so the last one
            // wins. This relies on every entry with the same bid carrying the same day and
            // preference.
            for (EventParticipantTimePreference eventParticipantTimePreference : ParticipantTimePreferences)
            {
                // add preference date and time
                dayPreference.setDayDate(eventParticipantTimePreference.getDayDate());
                // add preference
                dayPreference.setPreference(eventParticipantTimePreference.getPreference());
                // add participant to the preference - dayDate and Preference are same.
                dayPreference.getParticipants().add(eventParticipantTimePreference.getParticipant());
            }
            list.add(dayPreference);
        }
        return list;
    }

    @Override
    public void triggerShowTooltip()
    {
        // Rebinds only position 0 so the adapter can redraw that row for the tooltip.
        adapter.notifyItemChanged(0);
    }
}
