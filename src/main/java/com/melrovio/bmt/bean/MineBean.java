/*
 * Holds one mine's details as String properties plus a list of CoalBean entries in coals; the
 * accessors only store and return values. Because the class is Serializable, everything it
 * references goes into the serialized form, so each field's type must also be serializable when an
 * instance is written out. With no serialVersionUID declared, Java derives one from the class's
 * shape, and that value changes when fields change. Values such as reserves, yearOutPut and
 * coalNum are kept as text, and callers must parse them.
 */
package com.melrovio.bmt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A coal mine as the server returns it. Serializable, as it is handed to the brief screen in an Intent.
 */
public class MineBean implements Serializable {
    private String coalNum;
    private String companyName;
    private String detailAddress;
    private String image1;
    private String infoNum;
    private String introduce;
    /**
     * introduce and introduction are two distinct properties; filling one leaves the other null,
     * so code that reads the other one gets nothing.
     */
    private String introduction;
    private String latY;
    private String linkmanPhone;
    private String lngX;
    private String mineMouthId;
    private String mineMouthName;
    private String reserves;
    private String status;
    private String yearOutPut;
    /**
     * Serializing a MineBean also serializes coals; writeObject throws NotSerializableException
     * unless the list implementation and each CoalBean in it are Serializable, while a null list
     * serializes without error.
     */
    private List<CoalBean> coals;

    public String getCoalNum() {
        return coalNum;
    }

    public void setCoalNum(String coalNum) {
        this.coalNum = coalNum;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getInfoNum() {
        return infoNum;
    }

    public void setInfoNum(String infoNum) {
        this.infoNum = infoNum;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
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

    public String getMineMouthId() {
        return mineMouthId;
    }

    public void setMineMouthId(String mineMouthId) {
        this.mineMouthId = mineMouthId;
    }

    public String getMineMouthName() {
        return mineMouthName;
    }

    public void setMineMouthName(String mineMouthName) {
        this.mineMouthName = mineMouthName;
    }

    public String getReserves() {
        return reserves;
    }

    public void setReserves(String reserves) {
        this.reserves = reserves;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getYearOutPut() {
        return yearOutPut;
    }

    public void setYearOutPut(String yearOutPut) {
        this.yearOutPut = yearOutPut;
    }

    /**
     * Returns the stored list itself, not a copy, so a change a caller makes to it shows up in
     * this bean and in anything else that holds the same reference.
     */
    public List<CoalBean> getCoals() {
        return coals;
    }

    public void setCoals(List<CoalBean> coals) {
        this.coals = coals;
    }
}
