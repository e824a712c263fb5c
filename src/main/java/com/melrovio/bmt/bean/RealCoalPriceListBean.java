/*
 * Row of a real-time coal price list: coal name, current price, calorific value and rise-and-fall.
 * All are Strings set and returned unchanged, with no formatting or sign handling here.
 */
package com.melrovio.bmt.bean;

public class RealCoalPriceListBean {
    private String coalName;
    private String nowPrice;
    private String coalCalorific;
    private String riseAndFall;

    public String getCoalName() {
        return coalName;
    }

    public void setCoalName(String coalName) {
        this.coalName = coalName;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(String nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getCoalCalorific() {
        return coalCalorific;
    }

    public void setCoalCalorific(String coalCalorific) {
        this.coalCalorific = coalCalorific;
    }

    public String getRiseAndFall() {
        return riseAndFall;
    }

    public void setRiseAndFall(String riseAndFall) {
        this.riseAndFall = riseAndFall;
    }
}
