/*
 * Pairs a date string with a list of TransportDateBean entries. Serializing it succeeds only if
 * the list and each entry are serializable too.
 */
package com.melrovio.bmt.bean;

import java.io.Serializable;
import java.util.List;

public class TransportMonthBean implements Serializable {
    private String date ;
    private   List<TransportDateBean>  dates;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<TransportDateBean> getDates() {
        return dates;
    }

    public void setDates(List<TransportDateBean> dates) {
        this.dates = dates;
    }
}
