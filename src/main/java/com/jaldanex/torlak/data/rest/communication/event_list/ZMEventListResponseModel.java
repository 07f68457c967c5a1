/*
 * Returns two separately paged event lists in one response, a regular list and a promoted list,
 * each with its own paging data.
 */
package com.jaldanex.torlak.data.rest.communication.event_list;

public class ZMEventListResponseModel {

    private PagedEventList eventMTOS;
    /**
     * Separate from eventMTOS, so the two lists carry independent paging.
     */
    private PagedEventList promotedEventMTOS;

    public PagedEventList getEventMTOS() {
        return eventMTOS;
    }

    public void setEventMTOS(PagedEventList eventMTOS) {
        this.eventMTOS = eventMTOS;
    }

    public PagedEventList getPromotedEventMTOS() {
        return promotedEventMTOS;
    }

    public void setPromotedEventMTOS(PagedEventList promotedEventMTOS) {
        this.promotedEventMTOS = promotedEventMTOS;
    }
}
