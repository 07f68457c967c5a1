/*
 * Carries a list of cities in a response. The list is null until set and is stored without
 * copying.
 */
package com.jaldanex.torlak.data.rest.communication.locations;

import com.jaldanex.torlak.data.rest.communication_dtos.ZMCity;

import java.util.List;

public class CitiesResponseModel {

    private List<ZMCity> cities;

    public List<ZMCity> getCities() {
        return cities;
    }

    public void setCities(List<ZMCity> cities) {
        this.cities = cities;
    }
}
