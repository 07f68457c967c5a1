/*
 * Response body listing ZMEventPublicityDemand entries; the list is null until set and is kept as
 * the reference given.
 */
package com.jaldanex.torlak.data.rest.communication.publicity;

import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventPublicityDemand;

import java.util.List;

public class DemandPublictyResponse {
    private List<ZMEventPublicityDemand> eventPublicityDemands;

    public List<ZMEventPublicityDemand> getEventPublicityDemands() {
        return eventPublicityDemands;
    }

    public void setEventPublicityDemands(List<ZMEventPublicityDemand> eventPublicityDemands) {
        this.eventPublicityDemands = eventPublicityDemands;
    }
}
