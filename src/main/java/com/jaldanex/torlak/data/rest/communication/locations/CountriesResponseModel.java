/*
 * Carries a list of countries in a response. The setter stores the given list as is, and the
 * getter returns that same list.
 */
package com.jaldanex.torlak.data.rest.communication.locations;

import com.jaldanex.torlak.data.rest.communication_dtos.ZMCountry;

import java.util.List;

public class CountriesResponseModel {

    private List<ZMCountry> countries;

    public List<ZMCountry> getCountries() {
        return countries;
    }

    public void setCountries(List<ZMCountry> countries) {
        this.countries = countries;
    }
}
