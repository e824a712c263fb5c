/*
 * Data holder for one allotment of an order to a transport user. It holds the order id, an
 * allotment record id, who allotted it and when, the allotted number, a status, a remark, a door
 * image, and per-unit and total freight. All values are Strings with no checks, so status codes
 * and amounts are whatever was set.
 */
package com.melrovio.bmt.bean;

public class OrderBranchBean {

    private String name;
    private String allotNumber;
    private String allotUserId;
    private String allotTime;
    private String status;
    private String remark;
    private String doorImg;
    /**
     * Stored apart from freight; nothing here works out one from the other.
     */
    private String totalFreight;
    private String freight;
    private String transportUserId;
    private String orderId;
    /**
     * Kept apart from orderId, since one order can hold several of these records.
     */
    private String orderAllotTransportId;

    public String getOrderAllotTransportId() {
        return orderAllotTransportId;
    }

    public void setOrderAllotTransportId(String orderAllotTransportId) {
        this.orderAllotTransportId = orderAllotTransportId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTransportUserId() {
        return transportUserId;
    }

    public void setTransportUserId(String transportUserId) {
        this.transportUserId = transportUserId;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getTotalFreight() {
        return totalFreight;
    }

    public void setTotalFreight(String totalFreight) {
        this.totalFreight = totalFreight;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAllotNumber() {
        return allotNumber;
    }

    public void setAllotNumber(String allotNumber) {
        this.allotNumber = allotNumber;
    }

    public String getAllotUserId() {
        return allotUserId;
    }

    public void setAllotUserId(String allotUserId) {
        this.allotUserId = allotUserId;
    }

    public String getAllotTime() {
        return allotTime;
    }

    public void setAllotTime(String allotTime) {
        this.allotTime = allotTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDoorImg() {
        return doorImg;
    }

    public void setDoorImg(String doorImg) {
        this.doorImg = doorImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
