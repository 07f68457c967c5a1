/*
 * Carries a list of districts in a response, held in one field that is null until setDistricts is
 * called.
 */
package com.jaldanex.torlak.data.rest.communication.locations;

import com.jaldanex.torlak.data.rest.communication_dtos.ZMDistrict;

import java.util.List;

public class DistrictsResponseModel {

    private List<ZMDistrict> districts;

    public List<ZMDistrict> getDistricts() {
        return districts;
    }

    public void setDistricts(List<ZMDistrict> districts) {
        this.districts = districts;
    }
}
