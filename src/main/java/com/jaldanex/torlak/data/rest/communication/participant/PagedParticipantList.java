/*
 * Page of participants: paging data comes from the PageModel base class, and this subclass adds
 * only the list of ZMParticipant items for that page.
 */
package com.jaldanex.torlak.data.rest.communication.participant;

import com.jaldanex.torlak.data.rest.communication.base.PageModel;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;

import java.util.List;

public class PagedParticipantList extends PageModel {

    /**
     * Stays null until setContent is called; the list reference is kept as given, not copied.
     */
    private List<ZMParticipant> content;

    public List<ZMParticipant> getContent() {
        return content;
    }

    public void setContent(List<ZMParticipant> content) {
        this.content = content;
    }
}
