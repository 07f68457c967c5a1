/*
 * Day-date preference with a bid, a start offset and a duration, both in minutes, and a flag for
 * whether this preference is the solid one.
 */
package com.jaldanex.torlak.data.rest.communication_dtos;

public class ZMEventDayDatePreference {
    private String bid;
    /**
     * Both values are ints in minutes. For example, an offset of 600 with a duration of 90 ends
     * 690 minutes after the same reference point. Nothing here checks for negative values or
     * overflow.
     */
    private int timeStartOffsetAsMinutes;
    private int durationAsMinutes;
    /**
     * Defaults to false until set.
     */
    private boolean isSolid;


    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public int getTimeStartOffsetAsMinutes() {
        return timeStartOffsetAsMinutes;
    }

    public void setTimeStartOffsetAsMinutes(int timeStartOffsetAsMinutes) {
        this.timeStartOffsetAsMinutes = timeStartOffsetAsMinutes;
    }

    public int getDurationAsMinutes() {
        return durationAsMinutes;
    }

    public void setDurationAsMinutes(int durationAsMinutes) {
        this.durationAsMinutes = durationAsMinutes;
    }

    public boolean isSolid() {
        return isSolid;
    }

    public void setSolid(boolean solid) {
        isSolid = solid;
    }
}
