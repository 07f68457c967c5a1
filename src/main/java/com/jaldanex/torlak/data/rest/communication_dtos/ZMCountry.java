package com.jaldanex.torlak.data.rest.communication_dtos;

/**
 * A country of the location filter: its ISO-3166 alpha-2 code and its flag emoji.
 */
public class ZMCountry {
    private String countryIsoCode;
    private String countryEmoji;

    public String getCountryIsoCode() {
        return countryIsoCode;
    }

    public void setCountryIsoCode(String countryIsoCode) {
        this.countryIsoCode = countryIsoCode;
    }

    public String getCountryEmoji() {
        return countryEmoji;
    }

    public void setCountryEmoji(String countryEmoji) {
        this.countryEmoji = countryEmoji;
    }
}
