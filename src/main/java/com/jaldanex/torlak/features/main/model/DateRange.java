/*
 * Holds a start and end date and formats them two ways: as year-month-day strings and as a short
 * day-month label. The static factories all route through getDateRange, which reads the current
 * time and adds a fixed number of days. Every range is therefore relative to the moment of the
 * call, not to any stored date.
 */
package com.jaldanex.torlak.features.main.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateRange {
    /**
     * Formats as year-month-day in the default locale; getStartDate and getEndDate use it.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Formats as a two-digit day plus an abbreviated month name in the default locale, and is used
     * only for the range label.
     */
    private SimpleDateFormat dateFormatForRange;
    private Date startDate;
    private Date endDate;

    /**
     * Each instance gets its own pair of formatters, so two ranges never share a SimpleDateFormat.
     */
    public DateRange(Date startDate, Date endDate) {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        dateFormatForRange = new SimpleDateFormat("dd MMM", Locale.getDefault());
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public static DateRange todayRange() {
        return getDateRange(DateFilterRange.TODAY);
    }

    public static DateRange tomorrowRange() {
        return getDateRange(DateFilterRange.TOMORROW);
    }

    public static DateRange weekRange() {
        return getDateRange(DateFilterRange.WEEK);
    }

    public static DateRange monthRange() {
        return getDateRange(DateFilterRange.MONTH);
    }

    public static DateRange yearRange() {
        return getDateRange(DateFilterRange.YEAR);
    }

    public String getStartDate() {
        return dateFormat.format(startDate);
    }

    public String getEndDate() {
        return dateFormat.format(endDate);
    }

    /**
     * Joins the two short labels with a hyphen; a single-day range such as today repeats the same
     * label on both sides.
     */
    public String getRangeAsString() {
        return dateFormatForRange.format(startDate) + "-" + dateFormatForRange.format(endDate);
    }

    /**
     * Each case offsets in whole days from now and keeps the time of day. WEEK ends 7 days ahead,
     * MONTH 30 and YEAR 365, not on calendar month or year boundaries. A MONTH range started on
     * day 1 of a 31-day month therefore ends on day 31, not on the first of the next month.
     */
    private static DateRange getDateRange(DateFilterRange dateFilterRange) {
        Calendar calendar = Calendar.getInstance();

        switch (dateFilterRange) {
            case TOMORROW: {
                calendar.setTime(new Date());
                calendar.add(Calendar.DATE, 1);
                // Start and end are the same moment one day ahead, so the range covers tomorrow
                // only.
                return new DateRange(calendar.getTime(), calendar.getTime());
            }
            case WEEK: {
                calendar.setTime(new Date());
                calendar.add(Calendar.DATE, 7);
                return new DateRange(new Date(), calendar.getTime());
            }
            case MONTH: {
                calendar.setTime(new Date());
                calendar.add(Calendar.DATE, 30);
                return new DateRange(new Date(), calendar.getTime());
            }
            case YEAR: {
                calendar.setTime(new Date());
                calendar.add(Calendar.DATE, 365);
                return new DateRange(new Date(), calendar.getTime());
            }
            case TODAY:
            default: {
                // Calendar.getInstance already holds the current time, so no setTime is needed
                // here; TODAY and any unlisted value yield a zero-length range at now.
                return new DateRange(calendar.getTime(), calendar.getTime());
            }
        }
    }

}
