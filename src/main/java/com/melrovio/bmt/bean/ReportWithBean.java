package com.melrovio.bmt.bean;

import java.util.List;

/**
 * One price series of a report: its points, its highest and lowest price, and for the yearly
 * comparison the year and the colour it is drawn in.
 */
public class ReportWithBean {
    private String year;
    private String color;
    private String bigPrice;
    private String smallPrice;
    private List<ReportBean> coalStatisticalDtos;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBigPrice() {
        return bigPrice;
    }

    public void setBigPrice(String bigPrice) {
        this.bigPrice = bigPrice;
    }

    public String getSmallPrice() {
        return smallPrice;
    }

    public void setSmallPrice(String smallPrice) {
        this.smallPrice = smallPrice;
    }

    public List<ReportBean> getCoalStatisticalDtos() {
        return coalStatisticalDtos;
    }

    public void setCoalStatisticalDtos(List<ReportBean> coalStatisticalDtos) {
        this.coalStatisticalDtos = coalStatisticalDtos;
    }
}
