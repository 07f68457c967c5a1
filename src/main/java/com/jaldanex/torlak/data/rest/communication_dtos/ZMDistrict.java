/*
 * District record with a bid, a name, a separate uid string and the ZMCity it lies in, reached
 * through plain accessors.
 */
package com.jaldanex.torlak.data.rest.communication_dtos;

public class ZMDistrict {
    private String bid;
    private String districtName;
    /**
     * Kept apart from bid; nothing here ties the two values together or checks that they differ.
     */
    private String districtUid;
    /**
     * Nested city, which in turn nests its country, so one district carries a district, city,
     * country chain.
     */
    private ZMCity city;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDistrictUid() {
        return districtUid;
    }

    public void setDistrictUid(String districtUid) {
        this.districtUid = districtUid;
    }

    public ZMCity getCity() {
        return city;
    }

    public void setCity(ZMCity city) {
        this.city = city;
    }
}
