/*
 * Adapts an event and its map position to the clustering library's ClusterItem, taking the title
 * and snippet from the event's name and description.
 */
package com.jaldanex.torlak.custom.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;

public class ZMClusterItem implements ClusterItem {
    private final LatLng position;
    private ZMEvent event;

    /**
     * Sets only the position; getTitle and getSnippet dereference the event, so they need the
     * two-argument constructor.
     */
    public ZMClusterItem(double lat, double lng) {
        position = new LatLng(lat, lng);
    }

    public ZMClusterItem(LatLng latLng, ZMEvent event) {
        this.position = latLng;
        this.event = event;
    }

    @Override
    public LatLng getPosition() {
        return this.position;
    }

    @Override
    public String getTitle() {
        return this.event.getEventName();
    }

    @Override
    public String getSnippet() {
        return this.event.getEventDescription();
    }

    public ZMEvent getEvent() {
        return event;
    }

}
