/*
 * Gender values with a converter from strings. toType returns the constant whose value equals the
 * input exactly, case included, and returns UNKNOWN for null, blank or unmatched text, so male
 * gives UNKNOWN.
 */
package com.jaldanex.torlak.data.rest.communication_dtos.enums;

import org.apache.commons.lang.StringUtils;

public enum ZMGenderType {

    MALE("MALE"),
    FEMALE("FEMALE"),
    UNKNOWN("UNKNOWN");

    private String value;

    ZMGenderType(String value) {
        this.value = value;
    }

    public static ZMGenderType toType(String genderString) {

        if (StringUtils.isNotBlank(genderString)) {
            for (ZMGenderType zmGenderType : ZMGenderType.values()) {
                if (zmGenderType.value.equals(genderString)) {
                    return zmGenderType;
                }
            }
        }

        return ZMGenderType.UNKNOWN;
    }

}
