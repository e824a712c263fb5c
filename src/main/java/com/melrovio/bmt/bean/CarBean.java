/*
 * Describes a car and also carries the vehicle types and lengths a form can pick from. Its fields
 * are fourteen Strings and three lists: users of DriverBean, vehicleLengths of CarLengthBean and
 * vehicleTypes of CarTypeBean. Every field has a plain getter and setter, and each list getter
 * hands back the stored list itself. getPickerViewText returns carNumber, so a picker over CarBean
 * rows shows each car by its number.
 */
package com.melrovio.bmt.bean;

import com.contrarywind.interfaces.IPickerViewData;
import java.util.List;

/**
 * A car with its licence pictures, status and drivers; the car types and lengths on offer also
 * come in this bean. Implements IPickerViewData so a picker can list cars by number.
 */
public class CarBean implements IPickerViewData {
    private String applyDate;
    private String carDrivingId;
    /**
     * This is one length value for this car, kept as text. It is separate from the vehicleLengths
     * list of choices, and nothing here ties the two together.
     */
    private String carLength;
    private String carLoad;
    private String carNumber;
    private String carOwnerId;
    private String carPhoto;
    /**
     * The field is spelt carWight, and its getter and setter use the same spelling. Renaming it
     * therefore changes the accessor names every caller uses.
     */
    private String carWight;
    private String comments;
    private String reviewDate;
    /**
     * Status is kept as text; nothing in this bean maps it to a meaning.
     */
    private String status;
    private String typeName;
    /**
     * The drivers attached to this car, as DriverBean entries. The list is null until set.
     */
    private List<DriverBean> users;
    /**
     * The lengths and types on offer sit beside the car fields. Nothing links them to carLength or
     * typeName.
     */
    private List<CarLengthBean> vehicleLengths;
    /**
     * Both licence picture fields hold text exactly as given; nothing here loads or checks them.
     */
    private String vehicleLicenseFirstPic;
    private String vehicleLicenseSecondPic;
    private List<CarTypeBean> vehicleTypes;

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getCarDrivingId() {
        return carDrivingId;
    }

    public void setCarDrivingId(String carDrivingId) {
        this.carDrivingId = carDrivingId;
    }

    public String getCarLength() {
        return carLength;
    }

    public void setCarLength(String carLength) {
        this.carLength = carLength;
    }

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

    public String getCarWight() {
        return carWight;
    }

    public void setCarWight(String carWight) {
        this.carWight = carWight;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getReviewDate() {
        return reviewDate;
    }

    public void setReviewDate(String reviewDate) {
        this.reviewDate = reviewDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<DriverBean> getUsers() {
        return users;
    }

    public void setUsers(List<DriverBean> users) {
        this.users = users;
    }

    /**
     * Returns the stored list, not a copy, so edits to it change this bean.
     */
    public List<CarLengthBean> getVehicleLengths() {
        return vehicleLengths;
    }

    public void setVehicleLengths(List<CarLengthBean> vehicleLengths) {
        this.vehicleLengths = vehicleLengths;
    }

    public String getVehicleLicenseFirstPic() {
        return vehicleLicenseFirstPic;
    }

    public void setVehicleLicenseFirstPic(String vehicleLicenseFirstPic) {
        this.vehicleLicenseFirstPic = vehicleLicenseFirstPic;
    }

    public String getVehicleLicenseSecondPic() {
        return vehicleLicenseSecondPic;
    }

    public void setVehicleLicenseSecondPic(String vehicleLicenseSecondPic) {
        this.vehicleLicenseSecondPic = vehicleLicenseSecondPic;
    }

    public List<CarTypeBean> getVehicleTypes() {
        return vehicleTypes;
    }

    public void setVehicleTypes(List<CarTypeBean> vehicleTypes) {
        this.vehicleTypes = vehicleTypes;
    }

    /**
     * Returns carNumber unchanged, so the picker's text for a car whose number is unset is null.
     */
    @Override
    public String getPickerViewText() {
        return carNumber;
    }
}
