/*
 * Holds one order as 34 String properties whose accessors store and return values unchanged, with
 * no checks or conversion. Quantities, prices, freight, quality figures and every timestamp are
 * text, so any arithmetic or ordering needs the caller to parse them and to cope with null or
 * empty values. Several time fields (createTime, payTime, sureTime, backTime, cancleTime,
 * overTime) sit side by side, and nothing here keeps them consistent with orderStatus.
 */
package com.melrovio.bmt.bean;

/**
 * A coal order as the server returns it: goods, quality, prices, parties, address and times.
 */
public class OrderBean {
    private String address;
    /**
     * allSulphur and coalCalorific are held as text, so comparing them as numbers needs parsing
     * first; compared as Strings, "5500" orders before "600".
     */
    private String allSulphur;
    private String backTime;
    /**
     * cancleTime is used as spelled; its accessors getCancleTime and setCancleTime make the
     * property name "cancleTime", so changing the spelling changes the key that a bean-based JSON
     * parser looks for.
     */
    private String cancleTime;
    private String cause;
    private String city;
    private String coalCalorific;
    private String coalId;
    private String coalName;
    private String coalPic;
    /**
     * createTime and the other time fields are text in whatever form the server sends; ordering
     * them as Strings is chronological only if every value uses the same fixed-width layout.
     */
    private String createTime;
    private String district;
    /**
     * freight and totalFreight, like sellPrice and totalPrice, are stored independently; nothing
     * here computes one from the other, so they can disagree if they are set separately.
     */
    private String freight;
    private String linkmanPhone;
    private String merchantId;
    private String merchantName;
    private String mineMouthName;
    private String name;
    /**
     * number is text, so combining it with a price, for example "20" and a sellPrice of "650.5",
     * needs Double.parseDouble on both (20 × 650.5 = 13010.0) and fails on null or empty values.
     */
    private String number;
    /**
     * orderId and orderNo are separate properties; whether one is set says nothing about the
     * other.
     */
    private String orderId;
    private String orderNo;
    /**
     * orderStatus is a String, so it must be compared with equals on a constant; == tests identity
     * and can be false for equal text read from JSON.
     */
    private String orderStatus;
    private String overTime;
    private String payTime;
    /**
     * payType and payWay are two distinct properties, and each is filled only by its own setter.
     */
    private String payType;
    private String payWay;
    /**
     * phone and linkmanPhone are separate properties; neither is copied into or derived from the
     * other here.
     */
    private String phone;
    private String province;
    private String remark;
    private String sellPrice;
    private String sureTime;
    private String totalFreight;
    private String totalPrice;
    private String transportWay;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAllSulphur() {
        return allSulphur;
    }

    public void setAllSulphur(String allSulphur) {
        this.allSulphur = allSulphur;
    }

    public String getBackTime() {
        return backTime;
    }

    public void setBackTime(String backTime) {
        this.backTime = backTime;
    }

    public String getCancleTime() {
        return cancleTime;
    }

    public void setCancleTime(String cancleTime) {
        this.cancleTime = cancleTime;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCoalCalorific() {
        return coalCalorific;
    }

    public void setCoalCalorific(String coalCalorific) {
        this.coalCalorific = coalCalorific;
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

    public String getCoalPic() {
        return coalPic;
    }

    public void setCoalPic(String coalPic) {
        this.coalPic = coalPic;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getLinkmanPhone() {
        return linkmanPhone;
    }

    public void setLinkmanPhone(String linkmanPhone) {
        this.linkmanPhone = linkmanPhone;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMineMouthName() {
        return mineMouthName;
    }

    public void setMineMouthName(String mineMouthName) {
        this.mineMouthName = mineMouthName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getSureTime() {
        return sureTime;
    }

    public void setSureTime(String sureTime) {
        this.sureTime = sureTime;
    }

    public String getTotalFreight() {
        return totalFreight;
    }

    public void setTotalFreight(String totalFreight) {
        this.totalFreight = totalFreight;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTransportWay() {
        return transportWay;
    }

    public void setTransportWay(String transportWay) {
        this.transportWay = transportWay;
    }
}
