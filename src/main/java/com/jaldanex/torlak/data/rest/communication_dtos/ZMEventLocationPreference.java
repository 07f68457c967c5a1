/*
 * Location preference with a bid, a solid flag and the ZMLocation it refers to, read and written
 * through plain accessors.
 */
package com.jaldanex.torlak.data.rest.communication_dtos;

import com.jaldanex.torlak.data.rest.communication.create_event.ZMLocation;

public class ZMEventLocationPreference {
    private String bid;
    /**
     * Defaults to false; nothing here limits how many preferences of one event may be marked
     * solid.
     */
    private boolean isSolid;
    private ZMLocation relatedLocation;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public boolean isSolid() {
        return isSolid;
    }

    public void setSolid(boolean solid) {
        isSolid = solid;
    }

    public ZMLocation getRelatedLocation() {
        return relatedLocation;
    }

    public void setRelatedLocation(ZMLocation relatedLocation) {
        this.relatedLocation = relatedLocation;
    }
}
