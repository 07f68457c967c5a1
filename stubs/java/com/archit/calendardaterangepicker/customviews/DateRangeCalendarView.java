// Stand-in for CalendarDateRangePicker's DateRangeCalendarView: a month grid where the first tap picks a start day and a later tap closes the range.
package com.archit.calendardaterangepicker.customviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateRangeCalendarView extends LinearLayout {
    private static final int ROWS = 6;
    private static final int EDGE_COLOR = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int RANGE_COLOR = Color.rgb(0xBB, 0xDE, 0xFB);
    private static final int DAY_TEXT_COLOR = Color.rgb(0x21, 0x21, 0x21);
    private static final int OTHER_MONTH_TEXT_COLOR = Color.rgb(0x9E, 0x9E, 0x9E);

    private final Calendar shownMonth = Calendar.getInstance();
    private final TextView monthTitle;
    private final TextView[] dayCells = new TextView[ROWS * 7];
    private final int cellPadding;
    private Calendar startDate;
    private Calendar endDate;
    private CalendarListener calendarListener;

    public interface CalendarListener {
        void onFirstDateSelected(Calendar startDate);

        void onDateRangeSelected(Calendar startDate, Calendar endDate);
    }

    public DateRangeCalendarView(Context context) {
        this(context, null);
    }

    public DateRangeCalendarView(Context context, AttributeSet attrs) {
        // The attributes go only to LinearLayout, so the library's own styling attributes, such as
        // its colours, are ignored in this stub, while the library reads them.
        super(context, attrs);
        setOrientation(VERTICAL);
        cellPadding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        clearTime(shownMonth);
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout header = addRow();
        TextView previous = addCell(header, "\u2039");
        monthTitle = addCell(header, "");
        TextView next = addCell(header, "\u203A");
        ((LayoutParams) monthTitle.getLayoutParams()).weight = 5;
        // Months change only through these arrows here, while the library also lets the user swipe
        // between months.
        previous.setOnClickListener(v -> moveMonth(-1));
        next.setOnClickListener(v -> moveMonth(1));

        LinearLayout weekdays = addRow();
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            addCell(weekdays, names[(shownMonth.getFirstDayOfWeek() - 1 + i) % 7 + 1]).setTextColor(OTHER_MONTH_TEXT_COLOR);
        }
        for (int row = 0; row < ROWS; row++) {
            LinearLayout week = addRow();
            for (int col = 0; col < 7; col++) {
                TextView cell = addCell(week, "");
                cell.setOnClickListener(v -> onDayClicked((Calendar) v.getTag()));
                dayCells[row * 7 + col] = cell;
            }
        }
        showMonth();
    }

    public void setCalendarListener(CalendarListener listener) {
        calendarListener = listener;
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView addCell(LinearLayout row, String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(DAY_TEXT_COLOR);
        cell.setPadding(0, cellPadding, 0, cellPadding);
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    private void moveMonth(int months) {
        shownMonth.add(Calendar.MONTH, months);
        showMonth();
    }

    /**
     * A tap before the start, or after a finished range, starts a new selection.
     */
    private void onDayClicked(Calendar day) {
        if (startDate == null || endDate != null || day.before(startDate)) {
            startDate = (Calendar) day.clone();
            endDate = null;
            if (calendarListener != null) {
                calendarListener.onFirstDateSelected((Calendar) startDate.clone());
            }
        } else {
            endDate = (Calendar) day.clone();
            if (calendarListener != null) {
                calendarListener.onDateRangeSelected((Calendar) startDate.clone(), (Calendar) endDate.clone());
            }
        }
        showMonth();
    }

    private void showMonth() {
        monthTitle.setText(new SimpleDateFormat("LLLL yyyy").format(shownMonth.getTime()));
        Calendar day = (Calendar) shownMonth.clone();
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7));
        for (TextView cell : dayCells) {
            Calendar cellDay = (Calendar) day.clone();
            cell.setTag(cellDay);
            cell.setText(String.valueOf(cellDay.get(Calendar.DAY_OF_MONTH)));
            boolean inMonth = cellDay.get(Calendar.MONTH) == shownMonth.get(Calendar.MONTH);
            boolean edge = cellDay.equals(startDate) || cellDay.equals(endDate);
            boolean inRange = endDate != null && cellDay.after(startDate) && cellDay.before(endDate);
            // The ends of the range get a square fill in this stub, while the library draws them
            // as filled circles.
            cell.setBackgroundColor(edge ? EDGE_COLOR : inRange ? RANGE_COLOR : Color.TRANSPARENT);
            cell.setTextColor(edge ? Color.WHITE : inMonth ? DAY_TEXT_COLOR : OTHER_MONTH_TEXT_COLOR);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
