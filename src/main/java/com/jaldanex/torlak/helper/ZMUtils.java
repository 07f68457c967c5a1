/*
 * Converts stored day-and-offset values into Calendar objects and formats Calendars as display
 * strings for feeds and events. It also holds small helpers for map URLs and country names.
 * Relative wording such as now, minutes or hours ago, yesterday, today and tomorrow comes from
 * comparing against a fresh Calendar.getInstance() with the Commons Lang same-day check.
 */
package com.jaldanex.torlak.helper;

import android.content.Context;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMDayDate;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMDayDuration;
import com.jaldanex.torlak.features.event_detail.DayPreference;

import java.util.Calendar;
import java.util.Locale;

import org.apache.commons.lang.time.DateUtils;

public class ZMUtils {

    public static Calendar convertToCalender(ZMDayDuration duration) {
        ZMDayDate date = duration.getDayDate();
        // The offset is minutes since midnight, so 570 splits into hour 9 and minute 30.
        int hour = duration.getTimeStartOffsetAsMinutes() / 60;
        int minute = duration.getTimeStartOffsetAsMinutes() % 60;
        Calendar result = Calendar.getInstance();
        // Months are stored one-based but Calendar counts from zero, hence the minus one. Seconds
        // and milliseconds keep the current time's values because this set() call leaves them
        // untouched.
        result.set(date.getYear(), date.getMonth() - 1, date.getDay(), hour, minute);
        return result;
    }

    public static Calendar convertToCalender(DayPreference dayPreference) {
        ZMDayDate date = dayPreference.getDayDate();
        int hour = dayPreference.getPreference().getTimeStartOffsetAsMinutes() / 60;
        int minute = dayPreference.getPreference().getTimeStartOffsetAsMinutes() % 60;
        Calendar result = Calendar.getInstance();
        result.set(date.getYear(), date.getMonth() - 1, date.getDay(), hour, minute);
        return result;
    }


    public static boolean isTomorrow(Calendar input, Calendar now) {
        // Shifts the passed now forward one day in place before comparing, so the caller's object
        // is changed; isYesterday does the same backwards.
        now.add(Calendar.DATE, 1);
        return DateUtils.isSameDay(input, now);
    }

    public static boolean isYesterday(Calendar input, Calendar now) {
        now.add(Calendar.DATE, -1);
        return DateUtils.isSameDay(input, now);
    }

    public static String getTimeForFeed(final Context context, final Calendar cal) {
        Calendar now = Calendar.getInstance();
        if (DateUtils.isSameDay(cal, now)) {
            // Gives the difference within the day in minutes. For example, now 14:05 and cal 12:50
            // give 2 * 60 - 45 = 75, which falls to the hours branch as 75 / 60 = 1 hour ago.
            int differenceInMinute = (now.get(Calendar.HOUR_OF_DAY) - cal.get(Calendar.HOUR_OF_DAY)) * 60 + (now.get(Calendar.MINUTE) - cal.get(Calendar.MINUTE));
            if (differenceInMinute == 0) {
                return context.getString(R.string.now);
            } else if (differenceInMinute < 60) {
                return context.getString(R.string.minutes_ago, differenceInMinute);
            } else {
                return context.getString(R.string.hours_ago, differenceInMinute / 60);
            }
        } else if (isYesterday(cal, now)) {
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            return context.getString(R.string.yesterday_at, hour, minute);
        } else {
            String monthName = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
            int day = cal.get(Calendar.DATE);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            return context.getString(R.string.date_at, monthName, day, hour, minute);
        }
    }

    public static String getDateForEvent(final Context context, final Calendar cal) {
        Calendar now = Calendar.getInstance();
        boolean today = DateUtils.isSameDay(cal, now);
        boolean tomorrow = isTomorrow(cal, now);
        // isTomorrow runs after the same-day check because it moves now forward a day. Any other
        // day renders as long weekday, short month and day of month.
        String dateString = today ? context.getString(R.string.today) : tomorrow ? context.getString(R.string.tomorrow) :
                cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()) + ", " +
                        cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " +
                        String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
        // Hour and minute are zero-padded to two digits, so 9:05 shows as 09 and 05.
        String hour = String.format(Locale.getDefault(), "%02d", cal.get(Calendar.HOUR_OF_DAY));
        String minute = String.format(Locale.getDefault(), "%02d", cal.get(Calendar.MINUTE));
        return context.getResources().getString(R.string.event_item_date_location, dateString, hour, minute);
    }

    public static String generateMapUrlFromChatLocationContent(Context context, String locationContent) {
        // Content is expected as latitude#longitude. Anything that doesn't split into exactly two
        // parts yields an empty string, while non-numeric parts make parseDouble throw.
        String[] parsedLatLng = locationContent.split("#");
        if (parsedLatLng.length != 2) {
            return "";
        } else {
            double latitude = Double.parseDouble(parsedLatLng[0]);
            double longitude = Double.parseDouble(parsedLatLng[1]);
            return context.getString(R.string.static_map_url_for_chat, latitude, longitude, latitude + "," + longitude, "YOUR_GOOGLE_MAPS_API_KEY");
        }
    }

    public static String getCountryName(String code) {
        // An empty language with a country code gives that country's name in the default locale's
        // language.
        return new Locale("", code).getDisplayCountry();
    }

}
