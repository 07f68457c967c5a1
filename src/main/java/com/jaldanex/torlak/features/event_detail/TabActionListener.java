/*
 * Callback contract between the event detail tabs and their host: switching to a tab, asking for a
 * refresh, and handing over a fetched event with a success flag.
 */
package com.jaldanex.torlak.features.event_detail;

import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;

public interface TabActionListener {
    enum TabPosition {CONTENT, DATES, LOCATIONS, PARTICIPANTS}

    void openTab(TabPosition tabPosition);

    void updateEventDetail();

    void receivedEventDetail(boolean isSucceed, ZMEvent zmEvent);
}
