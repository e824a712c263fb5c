/*
 * Holds one candle of the price K line as six String fields with plain getters and setters. All
 * prices are text, so a chart must parse each one to a number. Nothing here checks that minPrice
 * is at most maxPrice.
 */
package com.melrovio.bmt.bean;

/**
 * One candle of the price K line: highest, lowest, opening, closing and mean price of a month.
 */
public class CoalPriceKLineBean {
    /**
     * This value is kept as given text; nothing here parses or orders it.
     */
    private String xdesc;
    private String maxPrice;
    private String minPrice;
    /**
     * Opening and closing price of the candle. It rises when endPrice parses above startPrice.
     */
    private String startPrice;
    private String endPrice;
    private String avgPrice;

    public String getXdesc() {
        return xdesc;
    }

    public void setXdesc(String xdesc) {
        this.xdesc = xdesc;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public String getEndPrice() {
        return endPrice;
    }

    public void setEndPrice(String endPrice) {
        this.endPrice = endPrice;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
    }
}
