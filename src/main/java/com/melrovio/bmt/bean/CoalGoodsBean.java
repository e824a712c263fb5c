/*
 * Data holder for one coal listing. It combines merchant details, coal name and picture, price and
 * unit, stock and minimum quantities, quality figures, location, distance, and a nested list of
 * CoalKDJBean entries. Fields and accessors are interleaved, with no logic beyond get and set.
 * Every scalar is a String, so numeric values must be parsed by the caller.
 */
package com.melrovio.bmt.bean;

import java.util.List;

public class CoalGoodsBean {
    /**
     * Kept as text, like lngx below; neither is validated or converted here.
     */
    private String laty;

    public String getLaty() {
        return laty;
    }

    public void setLaty(String laty) {
        this.laty = laty;
    }

    public String getLngx() {
        return lngx;
    }

    public void setLngx(String lngx) {
        this.lngx = lngx;
    }

    private String lngx;

    private String merchantCoalId;
    private String merchantId;
    private String coalPic;
    private String coalName;

    public String getMineMouthName() {
        return mineMouthName;
    }

    public void setMineMouthName(String mineMouthName) {
        this.mineMouthName = mineMouthName;
    }

    private String mineMouthName;
    private String laboratoryBillPic;
    private String merchantName;
    /**
     * The unit is kept apart from sellPrice, so a price is only meaningful when read together with
     * its unit.
     */
    private String priceUnit;
    private String sellPrice;
    private String coalNumber;
    private String linkmanPhone;
    private String detailAddress;
    /**
     * Calorific value, wholeWater and sulphurContent are stored as text exactly as they are set.
     */
    private String coalCalorific;
    private String wholeWater;
    /**
     * distance and distances are two independent fields, and setting one never changes the other.
     */
    private String distance;
    private String lowNumber;
    private String businessType;
    private String level;
    private String coalId;
    private String distances;
    private String sulphurContent;
    /**
     * Null until it is set.
     */
    private List<CoalKDJBean> merchantCoalInfos;


    public String getMerchantCoalId() {
        return merchantCoalId;
    }

    public void setMerchantCoalId(String merchantCoalId) {
        this.merchantCoalId = merchantCoalId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getCoalName() {
        return coalName;
    }

    public void setCoalName(String coalName) {
        this.coalName = coalName;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getLaboratoryBillPic() {
        return laboratoryBillPic;
    }

    public void setLaboratoryBillPic(String laboratoryBillPic) {
        this.laboratoryBillPic = laboratoryBillPic;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getLinkmanPhone() {
        return linkmanPhone;
    }

    public void setLinkmanPhone(String linkmanPhone) {
        this.linkmanPhone = linkmanPhone;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getCoalNumber() {
        return coalNumber;
    }

    public void setCoalNumber(String coalNumber) {
        this.coalNumber = coalNumber;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getCoalPic() {
        return coalPic;
    }

    public void setCoalPic(String coalPic) {
        this.coalPic = coalPic;
    }

    public String getCoalCalorific() {
        return coalCalorific;
    }

    public void setCoalCalorific(String coalCalorific) {
        this.coalCalorific = coalCalorific;
    }

    public String getWholeWater() {
        return wholeWater;
    }

    public void setWholeWater(String wholeWater) {
        this.wholeWater = wholeWater;
    }

    public String getSulphurContent() {
        return sulphurContent;
    }

    public void setSulphurContent(String sulphurContent) {
        this.sulphurContent = sulphurContent;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLowNumber() {
        return lowNumber;
    }

    public void setLowNumber(String lowNumber) {
        this.lowNumber = lowNumber;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCoalId() {
        return coalId;
    }

    public void setCoalId(String coalId) {
        this.coalId = coalId;
    }

    public String getDistances() {
        return distances;
    }

    public void setDistances(String distances) {
        this.distances = distances;
    }

    /**
     * Returns the field itself, so changes the caller makes to the list show up in this bean.
     */
    public List<CoalKDJBean> getMerchantCoalInfos() {
        return merchantCoalInfos;
    }

    public void setMerchantCoalInfos(List<CoalKDJBean> merchantCoalInfos) {
        this.merchantCoalInfos = merchantCoalInfos;
    }
}
