/*
 * Row view that inflates a date item layout into itself and fills its two text views from a
 * Calendar. Every constructor ends in init, so the views that setTime writes to are found before
 * any call.
 */
package com.jaldanex.torlak.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldanex.torlak.R;

import java.util.Calendar;
import java.util.Locale;

public class TimeRowView extends RelativeLayout {

    private TextView dateTextView;
    private TextView dayTextView;

    public TimeRowView(Context context) {
        this(context, null);
    }

    public TimeRowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.date_item_layout, this, true);

        this.dateTextView = findViewById(R.id.dateTextView);
        this.dayTextView = findViewById(R.id.dayTextView);
    }

    public void setTime(Calendar calendar) {

        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        // Month and weekday names come from the device's default locale, so the text changes with
        // the language setting.
        String month = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        String year = String.valueOf(calendar.get(Calendar.YEAR));

        String dateText = day + " " + month + " " + year;

        this.dateTextView.setText(dateText);

        String weekDay = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
        // HOUR_OF_DAY runs 0 to 23 and %02d pads to two digits: at 9:05 in the evening hours is
        // "21" and minutes "05", and at 7:03 in the morning they are "07" and "03".
        String hours = String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY));
        String minutes = String.format("%02d", calendar.get(Calendar.MINUTE));
        String dayText = this.getContext().getString(R.string.day_text , weekDay, hours, minutes);

        this.dayTextView.setText(dayText);
    }
}
