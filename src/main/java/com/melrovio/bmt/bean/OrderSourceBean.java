/*
 * Holds one source order as 36 String properties, each stored and returned unchanged by plain
 * accessors. Two sets of location fields sit side by side: the start-prefixed startAddress,
 * startProvince, startCity, startDistrict, startlatY and startlngX, and the unprefixed province,
 * city, district, latY and lngX, with endAddress and abbreviationAddress beside them. Nothing here
 * keeps these sets consistent. Counts, distances, freight, flags and times are text, so callers
 * must parse them and handle null or empty values.
 */
package com.melrovio.bmt.bean;

/**
 * An order that a freight order can be made from: its route, goods and freight.
 */
public class OrderSourceBean {
    private String abbreviationAddress;
    /**
     * adcode is a single property with no start-prefixed counterpart, so the start-prefixed
     * location has only names and coordinates.
     */
    private String adcode;
    /**
     * allotNumber is text; comparing it as a number needs Integer.parseInt or Double.parseDouble
     * first, and both throw on null or empty input.
     */
    private String allotNumber;
    private String allotTime;
    private String backTime;
    private String city;
    private String coalName;
    private String coalPic;
    /**
     * distance is text with no unit fixed here; nothing computes it from the two coordinate pairs,
     * so it can differ from them if either is set separately.
     */
    private String distance;
    private String district;
    private String endAddress;
    private String freight;
    /**
     * isApply and status are flags kept as Strings, so they must be compared with equals on a
     * constant, since == tests identity and can be false for equal text parsed from JSON.
     */
    private String isApply;
    /**
     * issueTime, allotTime, sureTime and backTime are text in the server's format; sorting them as
     * Strings is chronological only when every value uses the same fixed-width layout.
     */
    private String issueTime;
    /**
     * latY and lngX are text; Double.parseDouble turns them into numbers but throws
     * NullPointerException when a value is unset and NumberFormatException when it is empty.
     */
    private String latY;
    private String linkmanPhone;
    private String lngX;
    private String merchantId;
    private String merchantName;
    private String mineMouthName;
    private String name;
    private String orderAllotTransportId;
    /**
     * orderNo and orderAllotTransportId are separate identifiers, and neither is derived from the
     * other here.
     */
    private String orderNo;
    private String phone;
    private String province;
    private String remark;
    private String sdId;
    private String startAddress;
    private String startCity;
    private String startDistrict;
    private String startProvince;
    /**
     * startlatY and startlngX have a lower-case "l" after "start", so their bean property names
     * are "startlatY" and "startlngX"; under case-sensitive matching, a JSON key written
     * "startLatY" would not fill them.
     */
    private String startlatY;
    private String startlngX;
    private String status;
    private String sureTime;
    /**
     * freight and totalFreight are stored separately, and nothing here computes one from the
     * other, so they agree only if the source sets both.
     */
    private String totalFreight;

    public String getAbbreviationAddress() {
        return abbreviationAddress;
    }

    public void setAbbreviationAddress(String abbreviationAddress) {
        this.abbreviationAddress = abbreviationAddress;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getAllotNumber() {
        return allotNumber;
    }

    public void setAllotNumber(String allotNumber) {
        this.allotNumber = allotNumber;
    }

    public String getAllotTime() {
        return allotTime;
    }

    public void setAllotTime(String allotTime) {
        this.allotTime = allotTime;
    }

    public String getBackTime() {
        return backTime;
    }

    public void setBackTime(String backTime) {
        this.backTime = backTime;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getIsApply() {
        return isApply;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }

    public String getIssueTime() {
        return issueTime;
    }

    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }

    public String getLatY() {
        return latY;
    }

    public void setLatY(String latY) {
        this.latY = latY;
    }

    public String getLinkmanPhone() {
        return linkmanPhone;
    }

    public void setLinkmanPhone(String linkmanPhone) {
        this.linkmanPhone = linkmanPhone;
    }

    public String getLngX() {
        return lngX;
    }

    public void setLngX(String lngX) {
        this.lngX = lngX;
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

    public String getOrderAllotTransportId() {
        return orderAllotTransportId;
    }

    public void setOrderAllotTransportId(String orderAllotTransportId) {
        this.orderAllotTransportId = orderAllotTransportId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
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

    public String getSdId() {
        return sdId;
    }

    public void setSdId(String sdId) {
        this.sdId = sdId;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getStartCity() {
        return startCity;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getStartDistrict() {
        return startDistrict;
    }

    public void setStartDistrict(String startDistrict) {
        this.startDistrict = startDistrict;
    }

    public String getStartProvince() {
        return startProvince;
    }

    public void setStartProvince(String startProvince) {
        this.startProvince = startProvince;
    }

    public String getStartlatY() {
        return startlatY;
    }

    public void setStartlatY(String startlatY) {
        this.startlatY = startlatY;
    }

    public String getStartlngX() {
        return startlngX;
    }

    public void setStartlngX(String startlngX) {
        this.startlngX = startlngX;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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
}
