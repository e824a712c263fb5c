/*
 * Describes one driver as a bean of twenty String fields and one list, carOwnerDtos of CarBean.
 * Every field has a plain getter and setter. DriverBean and CarBean refer to each other through
 * lists, since CarBean.users holds DriverBean, so how deep the nesting goes depends only on the
 * data set into them. getPickerViewText returns name, so a picker lists drivers by name.
 */
package com.melrovio.bmt.bean;

import com.contrarywind.interfaces.IPickerViewData;
import java.util.List;

/**
 * A driver bound to a car or owner, with proof documents and status, as the server returns it.
 * Implements IPickerViewData so a picker can list drivers by name.
 */
public class DriverBean implements IPickerViewData {
    /**
     * The apply time is kept as text in the form given; nothing here parses it.
     */
    private String applyTime;
    private String avatarName;
    private String carDrivingId;
    private String carNumber;
    private List<CarBean> carOwnerDtos;
    /**
     * The check time is also plain text, so comparing it with applyTime means parsing both first.
     */
    private String checkTime;
    private String dlImageBack;
    private String dlImageFront;
    private String drivingLicenseId;
    private String drivingUserId;
    private String idCardBackImg;
    private String idCardFrontImg;
    /**
     * The casing differs between idcard and the idCard image fields. The accessors are therefore
     * getIdcard but getIdCardFrontImg and getIdCardBackImg.
     */
    private String idcard;
    /**
     * This flag is a String, not a boolean, so test its text; null is a possible value.
     */
    private String isShow;
    private String name;
    private String ownerDrivingId;
    private String phone;
    private String remark;
    private String showContent;
    /**
     * Status is text, and this bean attaches no meaning to its values.
     */
    private String status;
    private String userId;

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getAvatarName() {
        return avatarName;
    }

    public void setAvatarName(String avatarName) {
        this.avatarName = avatarName;
    }

    public String getCarDrivingId() {
        return carDrivingId;
    }

    public void setCarDrivingId(String carDrivingId) {
        this.carDrivingId = carDrivingId;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    /**
     * The cars tied to this driver. The getter returns the stored list, not a copy, and it is null
     * until set.
     */
    public List<CarBean> getCarOwnerDtos() {
        return carOwnerDtos;
    }

    public void setCarOwnerDtos(List<CarBean> carOwnerDtos) {
        this.carOwnerDtos = carOwnerDtos;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getDlImageBack() {
        return dlImageBack;
    }

    public void setDlImageBack(String dlImageBack) {
        this.dlImageBack = dlImageBack;
    }

    public String getDlImageFront() {
        return dlImageFront;
    }

    public void setDlImageFront(String dlImageFront) {
        this.dlImageFront = dlImageFront;
    }

    public String getDrivingLicenseId() {
        return drivingLicenseId;
    }

    public void setDrivingLicenseId(String drivingLicenseId) {
        this.drivingLicenseId = drivingLicenseId;
    }

    public String getDrivingUserId() {
        return drivingUserId;
    }

    public void setDrivingUserId(String drivingUserId) {
        this.drivingUserId = drivingUserId;
    }

    public String getIdCardBackImg() {
        return idCardBackImg;
    }

    public void setIdCardBackImg(String idCardBackImg) {
        this.idCardBackImg = idCardBackImg;
    }

    public String getIdCardFrontImg() {
        return idCardFrontImg;
    }

    public void setIdCardFrontImg(String idCardFrontImg) {
        this.idCardFrontImg = idCardFrontImg;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwnerDrivingId() {
        return ownerDrivingId;
    }

    public void setOwnerDrivingId(String ownerDrivingId) {
        this.ownerDrivingId = ownerDrivingId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns name unchanged, so a driver with no name gives null picker text.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }
}
