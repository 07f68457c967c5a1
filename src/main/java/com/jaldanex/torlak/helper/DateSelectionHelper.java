/*
 * Lets the user pick a date and then a time in two chained dialogs, and hands the result to a
 * SelectionListener as a ZMDayDuration. showDatePickerDialog opens first, and choosing a date
 * opens showTimePickerDialog with that year, month and day. The time dialog's callback builds the
 * duration and calls the listener.
 */
package com.jaldanex.torlak.helper;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMDayDate;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMDayDuration;

import java.util.Calendar;

public class DateSelectionHelper {

    public interface SelectionListener {
        void onDateSelected(ZMDayDuration duration);
    }

    public static void showDatePickerDialog(final Context context, final SelectionListener listener) {
        Calendar calendar = Calendar.getInstance();
        long startTime = System.currentTimeMillis();
        calendar.setTimeInMillis(startTime);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                (view, year, monthOfYear, dayOfMonth) -> showTimePickerDialog(context, listener, year, monthOfYear, dayOfMonth),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // The minimum is the current moment, so days before today can't be chosen, while today
        // itself stays selectable.
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }

    public static void showTimePickerDialog(final Context context, final SelectionListener listener, final int year, final int monthOfYear, final int dayOfMonth) {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker = new TimePickerDialog(context, (timePicker, selectedHour, selectedMinute) -> {
            ZMDayDuration duration = new ZMDayDuration();
            ZMDayDate date = new ZMDayDate();
            date.setYear( year);
            // The picker's month is zero-based while ZMDayDate stores it one-based, so March
            // arrives as 2 and is saved as 3.
            date.setMonth(monthOfYear + 1);
            date.setDay(dayOfMonth);
            duration.setDayDate(date);
            // The start is minutes since midnight, so 14:30 gives 14 * 60 + 30 = 870; the length
            // is fixed at 60 minutes.
            duration.setTimeStartOffsetAsMinutes(selectedHour * 60 + selectedMinute);
            duration.setDurationAsMinutes(60);
            listener.onDateSelected(duration);

        }, hour, minute, true);
        mTimePicker.setTitle(R.string.select_time);
        mTimePicker.show();
    }
}
