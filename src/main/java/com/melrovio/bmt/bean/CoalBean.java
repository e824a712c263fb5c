/*
 * Describes one coal kind as a Serializable bean, so it can travel as one object in an Intent or
 * Bundle extra. It has eight String fields and the coalInfos list of CoalKDJBean, each with a
 * plain getter and setter. Price and calorific value stay text, and nothing converts units.
 */
package com.melrovio.bmt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A coal kind of a mine mouth: its price, use and quality figures.
 */
public class CoalBean implements Serializable {
    private String coalId;
    private String name;
    private String mineMouthName;
    private String coalPic;
    private String coalPrice;
    /**
     * The price unit is kept as text beside coalPrice. No conversion between units happens here.
     */
    private String priceUnit;
    private String calorificValue;
    /**
     * The field is spelt useing, and its accessors follow that spelling.
     */
    private String useing;
    /**
     * Quality figures of this coal. They serialize with the bean only because CoalKDJBean is
     * Serializable and the list object stored here is serializable too. The list is null until
     * set.
     */
    private List<CoalKDJBean> coalInfos;

    public String getCoalId() {
        return coalId;
    }

    public void setCoalId(String coalId) {
        this.coalId = coalId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMineMouthName() {
        return mineMouthName;
    }

    public void setMineMouthName(String mineMouthName) {
        this.mineMouthName = mineMouthName;
    }

    public String getCoalPic() {
        return coalPic;
    }

    public void setCoalPic(String coalPic) {
        this.coalPic = coalPic;
    }

    public String getCoalPrice() {
        return coalPrice;
    }

    public void setCoalPrice(String coalPrice) {
        this.coalPrice = coalPrice;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getCalorificValue() {
        return calorificValue;
    }

    public void setCalorificValue(String calorificValue) {
        this.calorificValue = calorificValue;
    }

    public String getUseing() {
        return useing;
    }

    public void setUseing(String useing) {
        this.useing = useing;
    }

    public List<CoalKDJBean> getCoalInfos() {
        return coalInfos;
    }

    public void setCoalInfos(List<CoalKDJBean> coalInfos) {
        this.coalInfos = coalInfos;
    }
}
