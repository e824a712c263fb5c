/*
 * Holds one calendar day of an offer as a mutable value: text for content, date, day and price,
 * plus a boolean flag. Its fields are Strings and a primitive, all serializable, so lists of days
 * serialize without custom code.
 */
package com.melrovio.bmt.bean;

import java.io.Serializable;

/**
 * One day of a freight order's calendar. Serializable, as TransportMonthBean holds a list of them.
 */
public class TransportDateBean implements Serializable {
    private String content;
    private String date;
    private String day;
    private String price;
    /**
     * This is a primitive, so it is false from construction until setDisable(true) is called.
     */
    private boolean disable;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }
}
