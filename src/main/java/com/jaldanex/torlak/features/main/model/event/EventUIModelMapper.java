/*
 * Static helpers that wrap events into EventUIModel items, either one item per event or one item
 * for a whole featured list.
 */
package com.jaldanex.torlak.features.main.model.event;

import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;

import java.util.ArrayList;
import java.util.List;

public class EventUIModelMapper {

    public static EventUIModel convert(ZMEvent event) {
        return new EventUIModel(event);
    }

    public static EventUIModel convertFeatured(List<ZMEvent> featuredEventList) {
        return new EventUIModel(featuredEventList);
    }

    /**
     * Keeps input order and makes one normal item per event; an empty list gives an empty result
     * and a null list throws.
     */
    public static List<EventUIModel> convert(List<ZMEvent> eventList) {
        List<EventUIModel> uiModelList = new ArrayList<>();

        for (ZMEvent event : eventList) {
            uiModelList.add(convert(event));
        }

        return uiModelList;
    }

}
