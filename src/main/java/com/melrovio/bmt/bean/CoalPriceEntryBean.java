/*
 * Data holder for one coal price entry. It holds an id, a name, the price with its unit, date
 * parts, and comparison figures: stageiaPrice and lastYearPrice, then ringThan, sameThan and
 * riseAndFall, each with a matching percent field, plus xdesc. All values are Strings that are
 * stored as given. No change or percentage is worked out here, so each amount and its percent can
 * disagree.
 */
package com.melrovio.bmt.bean;

public class CoalPriceEntryBean {

    private String id;
    private String coalPrice;
    private String priceUnit;
    private String date;
    private String name;
    /**
     * Used with date and day as stored; the three are not kept in step.
     */
    private String mouth;
    private String day;

    public String getStageiaPrice() {
        return stageiaPrice;
    }

    public void setStageiaPrice(String stageiaPrice) {
        this.stageiaPrice = stageiaPrice;
    }

    private String stageiaPrice;

    public String getLastYearPrice() {
        return lastYearPrice;
    }

    public void setLastYearPrice(String lastYearPrice) {
        this.lastYearPrice = lastYearPrice;
    }

    private String lastYearPrice;

    public String getRingThan() {
        return ringThan;
    }

    public void setRingThan(String ringThan) {
        this.ringThan = ringThan;
    }

    public String getRingThanPercent() {
        return ringThanPercent;
    }

    public void setRingThanPercent(String ringThanPercent) {
        this.ringThanPercent = ringThanPercent;
    }

    public String getSameThan() {
        return sameThan;
    }

    public void setSameThan(String sameThan) {
        this.sameThan = sameThan;
    }

    public String getSameThanPercent() {
        return sameThanPercent;
    }

    public void setSameThanPercent(String sameThanPercent) {
        this.sameThanPercent = sameThanPercent;
    }

    public String getRiseAndFall() {
        return riseAndFall;
    }

    public void setRiseAndFall(String riseAndFall) {
        this.riseAndFall = riseAndFall;
    }

    public String getRiseAndFallPercent() {
        return riseAndFallPercent;
    }

    public void setRiseAndFallPercent(String riseAndFallPercent) {
        this.riseAndFallPercent = riseAndFallPercent;
    }

    /**
     * Declared apart from their accessors above; each one pairs with the matching percent field
     * below.
     */
    private String ringThan;
    private String ringThanPercent;
    private String sameThan;

    public String getXdesc() {
        return xdesc;
    }

    public void setXdesc(String xdesc) {
        this.xdesc = xdesc;
    }

    private String xdesc;
    private String sameThanPercent;
    private String riseAndFall;
    private String riseAndFallPercent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMouth() {
        return mouth;
    }

    public void setMouth(String mouth) {
        this.mouth = mouth;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

}
