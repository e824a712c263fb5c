/*
 * Holder for an allocation summary: total, allotted and surplus counts, a take-order id, a user id
 * and a list of BranchBean entries. The counts are Strings, and nothing checks that the allotted
 * and surplus counts add up to the total.
 */
package com.melrovio.bmt.bean;

import java.util.List;

public class BranchResponseBean {
    private String totalNum;
    private String allotNum;
    private String surplusNum;
    private String transportTakeOrderId;
    private String userId;
    /**
     * Null until it is set; the getter returns this same list, not a copy.
     */
    private List<BranchBean> carDrivingDtos;

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getAllotNum() {
        return allotNum;
    }

    public void setAllotNum(String allotNum) {
        this.allotNum = allotNum;
    }

    public String getSurplusNum() {
        return surplusNum;
    }

    public void setSurplusNum(String surplusNum) {
        this.surplusNum = surplusNum;
    }

    public String getTransportTakeOrderId() {
        return transportTakeOrderId;
    }

    public void setTransportTakeOrderId(String transportTakeOrderId) {
        this.transportTakeOrderId = transportTakeOrderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<BranchBean> getCarDrivingDtos() {
        return carDrivingDtos;
    }

    public void setCarDrivingDtos(List<BranchBean> carDrivingDtos) {
        this.carDrivingDtos = carDrivingDtos;
    }
}
