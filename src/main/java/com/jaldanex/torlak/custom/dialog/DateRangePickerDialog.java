/*
 * Dialog with a date-range calendar that reports the chosen start and end dates to a parent
 * fragment implementing ActionListener. The calendar listener keeps the latest selection in two
 * fields. The filter button passes these fields on and then dismisses; the close button only
 * dismisses. Only a parent fragment is checked for the listener, not the activity.
 */
package com.jaldanex.torlak.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView;
import com.jaldanex.torlak.R;

import java.util.Calendar;
import java.util.Date;

public class DateRangePickerDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "DateRangePickerDialog";

    public interface ActionListener {
        void onFilterApplied(Date startDate, Date endDate);
    }

    private ActionListener actionListener;

    private Button filterButton;
    private Button cancelButton;
    private DateRangeCalendarView calendarView;

    /**
     * Both stay null until the user picks a date.
     */
    private Date startSelectedDate;
    private Date endSelectedDate;

    /**
     * Stores no arguments; an empty bundle is set.
     */
    public static DateRangePickerDialog newInstance() {
        Bundle args = new Bundle();
        DateRangePickerDialog fragment = new DateRangePickerDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getParentFragment() instanceof ActionListener)
            actionListener = (ActionListener) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_date_range_picker_view, container);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested on the window before content is added, so it is
        // done while the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        filterButton = view.findViewById(R.id.filterButton);
        cancelButton = view.findViewById(R.id.closeButton);
        calendarView = view.findViewById(R.id.dateRangeCalendarView);

        filterButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        calendarView.setCalendarListener(new DateRangeCalendarView.CalendarListener() {
            @Override
            public void onFirstDateSelected(Calendar startDate) {
                // A single selected day counts as a one-day range
                startSelectedDate = startDate.getTime();
                endSelectedDate = startDate.getTime();
            }

            @Override
            public void onDateRangeSelected(Calendar startDate, Calendar endDate) {
                // Replaces any earlier one-day selection with the full range.
                startSelectedDate = startDate.getTime();
                endSelectedDate = endDate.getTime();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity to tell the two buttons apart.
        if (filterButton == view) {
            // Pressing filter before any date is picked reports nothing but still dismisses. The
            // end date is always set together with the start, so it is non-null whenever the start
            // is.
            if (actionListener != null && startSelectedDate != null)
                actionListener.onFilterApplied(startSelectedDate, endSelectedDate);

            dismiss();
        } else if (cancelButton == view)
            dismiss();
    }
}
