/*
 * Carries one liked or unliked flag together with the list of event category bids that the flag
 * applies to. The constructor sets both, and the setters can replace either later.
 */
package com.jaldanex.torlak.data.rest.communication.category;

import java.util.List;

public class CategoryLikeRequest {

    private boolean isLiked;

    private List<String> eventCategoryBids;

    public CategoryLikeRequest(boolean isLiked, List<String> eventCategoryBids) {
        this.isLiked = isLiked;
        this.eventCategoryBids = eventCategoryBids;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public List<String> getEventCategoryBids() {
        return eventCategoryBids;
    }

    public void setEventCategoryBids(List<String> eventCategoryBids) {
        this.eventCategoryBids = eventCategoryBids;
    }
}
