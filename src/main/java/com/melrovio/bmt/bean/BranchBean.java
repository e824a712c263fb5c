/*
 * Holds one car of a taken freight order in nine String fields and one list of DriverBean. Every
 * field has a plain getter and setter. The list getter returns the stored list itself, so a change
 * one caller makes to it is seen by every other holder of this bean.
 */
package com.melrovio.bmt.bean;

import java.util.List;

/**
 * A car of a taken freight order, with the driver assigned to it and the drivers it may get.
 */
public class BranchBean {
    private String carLoad;
    private String carNumber;
    private String carOwnerId;
    private String carPhoto;
    /**
     * The drivers this car may get. The list stays null until set, so check for null before
     * iterating.
     */
    private List<DriverBean> carUserDtoList;
    private String name;
    private String number;
    private String transportTakeCarriageId;
    private String typeName;
    private String userId;

    public String getCarLoad() {
        return carLoad;
    }

    public void setCarLoad(String carLoad) {
        this.carLoad = carLoad;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarOwnerId() {
        return carOwnerId;
    }

    public void setCarOwnerId(String carOwnerId) {
        this.carOwnerId = carOwnerId;
    }

    public String getCarPhoto() {
        return carPhoto;
    }

    public void setCarPhoto(String carPhoto) {
        this.carPhoto = carPhoto;
    }

    /**
     * Returns the same list object, not a copy.
     */
    public List<DriverBean> getCarUserDtoList() {
        return carUserDtoList;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through this bean.
     */
    public void setCarUserDtoList(List<DriverBean> carUserDtoList) {
        this.carUserDtoList = carUserDtoList;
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

    public String getTransportTakeCarriageId() {
        return transportTakeCarriageId;
    }

    public void setTransportTakeCarriageId(String transportTakeCarriageId) {
        this.transportTakeCarriageId = transportTakeCarriageId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
