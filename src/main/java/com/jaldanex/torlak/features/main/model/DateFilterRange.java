/*
 * Names the five date windows that DateRange builds, from today through a year.
 */
package com.jaldanex.torlak.features.main.model;

public enum DateFilterRange {
    TODAY,TOMORROW,WEEK,MONTH,YEAR
}
