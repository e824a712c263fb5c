/*
 * Carries one row of a coal price report as plain strings: identifiers, names, several prices, the
 * change figures worked out from them, and display and audit fields. It only stores and returns
 * values through getters and setters. Nothing here computes, parses or validates, so whatever
 * fills the bean must work out the change figures and their percentages before setting them.
 */
package com.melrovio.bmt.bean;

public class ReportBean {

    private String coalStatisticalId;
    private String coalId;
    private String coalName;
    private String mineMouthName;
    /**
     * Prices are text, so any arithmetic on them, such as the change figures below, must parse
     * them first. An empty or non-numeric string fails at that parse, not when it is set here.
     */
    private String stageiaPrice;
    private String nowPrice;
    private String lastYearPrice;

    /**
     * Example of the formulas in these comments: a current price of 520 against a base of 500
     * gives a change of 20 and a percent of 20 / 500 = 0.04. The percent is stored as whatever
     * string the caller formats.
     */
    private String ringThan;//环比=现价-上期价
    private String ringThanPercent;//环比% = 环比/上期价
    private String sameThan;//同比=现价-去年
    private String sameThanPercent;//同比% = 同比/去年
    private String riseAndFall;//涨跌=现价-最近一次采集的价格
    /**
     * A base price of zero leaves the percent undefined. The setters accept any string, so whoever
     * fills the bean has to handle that case.
     */
    private String riseAndFallPercent;//涨跌%=涨跌/最近一次采集的价格

    /**
     * Dates and times are plain strings, so whoever fills the bean sets their format. They sort as
     * text, not as dates.
     */
    private String priceDate;
    private String userId;
    private String isold;
    private String color;
    private String createTime;
    private String xdesc;

    public String getXdesc() {
        return xdesc;
    }

    public void setXdesc(String xdesc) {
        this.xdesc = xdesc;
    }

    public String getCoalStatisticalId() {
        return coalStatisticalId;
    }

    public void setCoalStatisticalId(String coalStatisticalId) {
        this.coalStatisticalId = coalStatisticalId;
    }

    public String getCoalId() {
        return coalId;
    }

    public void setCoalId(String coalId) {
        this.coalId = coalId;
    }

    public String getCoalName() {
        return coalName;
    }

    public void setCoalName(String coalName) {
        this.coalName = coalName;
    }

    public String getMineMouthName() {
        return mineMouthName;
    }

    public void setMineMouthName(String mineMouthName) {
        this.mineMouthName = mineMouthName;
    }

    public String getStageiaPrice() {
        return stageiaPrice;
    }

    public void setStageiaPrice(String stageiaPrice) {
        this.stageiaPrice = stageiaPrice;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(String nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getLastYearPrice() {
        return lastYearPrice;
    }

    public void setLastYearPrice(String lastYearPrice) {
        this.lastYearPrice = lastYearPrice;
    }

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

    public String getPriceDate() {
        return priceDate;
    }

    public void setPriceDate(String priceDate) {
        this.priceDate = priceDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsold() {
        return isold;
    }

    public void setIsold(String isold) {
        this.isold = isold;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
