/*
 * Holds one named, coloured price series as two Strings and a list of CoalPriceEntryBean points,
 * each with a plain getter and setter.
 */
package com.melrovio.bmt.bean;

import java.util.List;

/**
 * A price series of a coal: its name, colour and price points.
 */
public class CoalPriceTrendBean {
    private String name;
    /**
     * The colour is stored as text; nothing here parses it into a colour value.
     */
    private String color;
    private List<CoalPriceEntryBean> dates;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Returns the stored list itself, which is null until set.
     */
    public List<CoalPriceEntryBean> getDates() {
        return dates;
    }

    public void setDates(List<CoalPriceEntryBean> dates) {
        this.dates = dates;
    }
}
