/*
 * Date step of the event form. A day tapped on the calendar opens a time picker for that day; the
 * add-date row opens a date picker. Both pickers return a ZMDayDuration to handleDateSelection,
 * which keeps at most one entry in selectedDays and refreshes the list and its label. The
 * adapter's delete listener removes the entry and restores the add prompt. validateInputs requires
 * an entry, and getData passes selectedDays into the request.
 */
package com.jaldanex.torlak.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.adapter.TimeSelectAdapter;
import com.jaldanex.torlak.data.rest.communication.create_event.CreateEventRequestModel;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMDayDuration;
import com.jaldanex.torlak.helper.DateSelectionHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.time.DateUtils;

public class EventDateInputView extends BaseEventInputView {
    @BindView(R.id.daysRecyclerView)
    RecyclerView daysRecyclerView;
    @BindView(R.id.monthTextView)
    TextView monthTextView;
    @BindView(R.id.calenderView)
    CompactCalendarView calendarView;
    @BindView(R.id.addDateTextView)
    TextView addDateTextView;
    private TimeSelectAdapter adapter;
    /**
     * Holds at most one element, because handleDateSelection only adds when the list is empty and
     * otherwise replaces index 0.
     */
    private List<ZMDayDuration> selectedDays;

    public EventDateInputView(Context context) {
        super(context);
    }

    public EventDateInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        // Created here because initView runs from the superclass constructor, before bindView
        // hands the list to the adapter. The field has no initializer, so this value survives
        // construction.
        selectedDays = new ArrayList<>();
        inflate(getContext(), R.layout.view_event_date_input, this);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.page_background));
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void bindView() {
        calendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                // Clicked days before today are ignored; today itself, given at midnight, is kept.
                if (dateClicked.before(DateUtils.truncate(Calendar.getInstance().getTime(), Calendar.DATE))) {
                    return;
                }
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.setTime(dateClicked);

                // Presets the time picker with the tapped day's year, zero-based Calendar.MONTH
                // and day of month; the result goes to handleDateSelection.
                DateSelectionHelper.showTimePickerDialog(getContext(),
                        EventDateInputView.this::handleDateSelection,
                        selectedDate.get(Calendar.YEAR),
                        selectedDate.get(Calendar.MONTH),
                        selectedDate.get(Calendar.DAY_OF_MONTH));
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(firstDayOfNewMonth);
                // Label is the full month name in the default locale, a space and the four-field
                // year of the month scrolled to.
                String monthYear = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + calendar.get(Calendar.YEAR);
                monthTextView.setText(monthYear);
            }
        });
        // Sets the label for the current month, since onMonthScroll only fires once the user
        // scrolls.
        Calendar calendar = Calendar.getInstance();
        String monthYear = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + calendar.get(Calendar.YEAR);
        monthTextView.setText(monthYear);

        daysRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new TimeSelectAdapter(selectedDays);
        // Removes the entry at the tapped position from selectedDays and from the adapter, then
        // restores the add prompt since the single entry is gone.
        adapter.setDeleteTimeListener(position -> {
            selectedDays.remove(position);
            adapter.removeItem(position);
            adapter.notifyItemRemoved(position);
            addDateTextView.setText(R.string.add_date_preference);
        });
        daysRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        daysRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    @OnClick(R.id.addDateLayout)
    public void addDate() {
        // Opens a full date picker; its result goes to the same handler as a calendar tap.
        DateSelectionHelper.showDatePickerDialog(getContext(), this::handleDateSelection);
    }

    /**
     * Example: with an empty list the item is added, giving size 1; a second selection replaces
     * index 0, so the size stays 1. The label then switches to the update prompt.
     */
    private void handleDateSelection(ZMDayDuration item) {
        if (selectedDays.isEmpty()) {
            selectedDays.add(item);
        } else {
            selectedDays.set(0, item);
        }
        // Reloads the whole list, as the replacement changes an existing row rather than inserting
        // one.
        adapter.setDataList(selectedDays);
        adapter.notifyDataSetChanged();
        addDateTextView.setText(R.string.update_date);
    }

    @Override
    public CreateEventRequestModel getData(CreateEventRequestModel data) {
        data.setSelectedDayDurations(selectedDays);
        return data;
    }

    @Override
    public boolean validateInputs() {
        // Valid exactly when at least one day duration has been chosen.
        boolean isValid = !selectedDays.isEmpty();
        if (!isValid) {
            showInfoAlert(R.string.enter_date_prefere);
        }
        return isValid;
    }
}
