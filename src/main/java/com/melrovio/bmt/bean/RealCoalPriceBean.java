package com.melrovio.bmt.bean;

import java.util.List;

/**
 * One mine mouth of the real-time price table and the price rows of its coals.
 */
public class RealCoalPriceBean {
    private String mineMouthName;
    private List<RealCoalPriceListBean> detilList;

    public String getMineMouthName() {
        return mineMouthName;
    }

    public void setMineMouthName(String mineMouthName) {
        this.mineMouthName = mineMouthName;
    }

    public List<RealCoalPriceListBean> getDetilList() {
        return detilList;
    }

    public void setDetilList(List<RealCoalPriceListBean> detilList) {
        this.detilList = detilList;
    }
}
