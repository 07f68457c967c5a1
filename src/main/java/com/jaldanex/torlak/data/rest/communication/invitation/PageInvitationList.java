/*
 * Extends PageModel with a list of invitations as the page content, so one page of invitations
 * carries the paging data the base class holds.
 */
package com.jaldanex.torlak.data.rest.communication.invitation;

import com.jaldanex.torlak.data.rest.communication.base.PageModel;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMInvitation;

import java.util.List;

public class PageInvitationList extends PageModel {

    private List<ZMInvitation> content;

    public List<ZMInvitation> getContent() {
        return content;
    }

    public void setContent(List<ZMInvitation> content) {
        this.content = content;
    }
}
