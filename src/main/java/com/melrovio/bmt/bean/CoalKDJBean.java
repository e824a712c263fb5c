package com.melrovio.bmt.bean;

import java.io.Serializable;

/**
 * One quality figure of a coal (calorific value, sulphur, ash...): its name, value and unit.
 */
public class CoalKDJBean implements Serializable {
    private String coalName;
    private String value;
    private String unit;

    public String getCoalName() {
        return coalName;
    }

    public void setCoalName(String coalName) {
        this.coalName = coalName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
