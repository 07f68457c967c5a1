/*
 * City record holding a bid, a name and the ZMCountry it belongs to, all set and read through
 * plain accessors.
 */
package com.jaldanex.torlak.data.rest.communication_dtos;

public class ZMCity {
    private String bid;
    private String cityName;
    /**
     * Held as a nested object reference, not a bid, so the country's data travels with the city.
     */
    private ZMCountry country;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public ZMCountry getCountry() {
        return country;
    }

    public void setCountry(ZMCountry country) {
        this.country = country;
    }
}
