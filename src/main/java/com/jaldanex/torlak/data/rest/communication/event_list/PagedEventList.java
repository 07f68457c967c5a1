/*
 * Extends PageModel with a content list of events, so one page of events travels with the paging
 * data the base class holds.
 */
package com.jaldanex.torlak.data.rest.communication.event_list;

import com.jaldanex.torlak.data.rest.communication.base.PageModel;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;

import java.util.List;

public class PagedEventList extends PageModel {

    private List<ZMEvent> content;

    public List<ZMEvent> getContent() {
        return content;
    }

    public void setContent(List<ZMEvent> content) {
        this.content = content;
    }
}
