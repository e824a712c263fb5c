/*
 * Holds one transport record as a mutable value object. Each field has a plain getter and setter
 * that store and return it unchanged, with no validation, defaults or derived values. Every field
 * starts null, infoDates included, until a setter runs, so readers must check for null. Amounts,
 * weights, distances, coordinates and flags are text, so any arithmetic or comparison happens in
 * callers after parsing. The shipping and receiving sides each carry a parallel group of contact,
 * region, region code and coordinate fields, and nothing in the class keeps the two sides, or ids
 * and their names, in step.
 */
package com.melrovio.bmt.bean;

import java.util.List;

/**
 * A freight order or a taken order of one, as the server returns it: route, loads, fees, dates
 * and the parties. All values are strings except infoDates, the days on offer.
 */
public class TransportBean {
    /**
     * None of these fields is given an initial value, so each holds null, not an empty string,
     * until its setter is called.
     */
    private String avatarName;
    private String backTime;
    private String businessType;
    /**
     * carLoad, carNumber and carOwnerNum are separate strings. Storing one does not change the
     * others, so any count or sum across them is the caller's work.
     */
    private String carLoad;
    private String carNumber;
    private String carOwnerNum;
    private String carPhoto;
    private String checkTime;
    private String coalName;
    private String createTime;
    /**
     * distance is text, so code that sorts or computes with it has to parse it and handle null or
     * a non-numeric value itself.
     */
    private String distance;
    private String district;
    private String doorImg;
    /**
     * endAddress and startAddress stand apart from the ship and receive address groups, and
     * nothing here fills one from the other.
     */
    private String endAddress;
    private String endDate;
    /**
     * freight and freightPrice are independent. The bean computes neither from the other, and
     * neither from weight.
     */
    private String freight;
    private String freightPrice;
    /**
     * The three gatheringUser fields are set one by one, so a record may hold an id without a name
     * or phone.
     */
    private String gatheringUserId;
    private String gatheringUserName;
    private String gatheringUserPhone;
    /**
     * id, orderId, transportTakeOrderId and transportTakeCarriageId are distinct fields with no
     * link between them, and setting one leaves the others null.
     */
    private String id;
    /**
     * This list is null, not empty, until setInfoDates runs, so looping over it needs a null check
     * first.
     */
    private List<TransportDateBean> infoDates;
    /**
     * infoFee, loadFee, otherFee, poundsFee and unloadFee are separate fee strings, and no total
     * of them is kept or derived here.
     */
    private String infoFee;
    /**
     * isApply, isPremium and isShow hold flags as text rather than boolean. Tests must compare
     * strings with equals called on the constant side, which gives false on null instead of
     * throwing.
     */
    private String isApply;
    private String isPremium;
    private String isShow;
    private String joinMouthTime;
    /**
     * latitude and longitude form one coordinate pair as text. shipLaty/shipLngx and
     * receiveLaty/receiveLngx are two more pairs, and the bean ties none of them together.
     */
    private String latitude;
    private String linkmanPhone;
    private String loadCarTime;
    private String loadFee;
    private String longitude;
    /**
     * lowWeight and weight are separate strings, and the bean does not check one against the
     * other.
     */
    private String lowWeight;
    /**
     * merchantAddress and merchantDetilAddress are kept apart, so a full address shown as one line
     * has to be joined by the caller.
     */
    private String merchantAddress;
    private String merchantDetilAddress;
    private String merchantId;
    private String merchantName;
    private String mineSendNum;
    private String name;
    /**
     * needCar and surplusCar are stored independently, and the bean never subtracts one from the
     * other.
     */
    private String needCar;
    /**
     * number, realNum, mineSendNum and totalNumber are separate text counts, and none of them is
     * computed from the others here.
     */
    private String number;
    private String orderId;
    private String otherFee;
    private String phone;
    private String poundsFee;
    /**
     * premiumPrice sits beside the isPremium text flag. Nothing here clears or checks one when the
     * other changes.
     */
    private String premiumPrice;
    private String procurementName;
    private String realNum;
    /**
     * Each receive region is stored as a name and an adcode in separate fields for province, city
     * and district. Updating a name without its code leaves the pair out of step.
     */
    private String receiveCity;
    private String receiveCityAdcode;
    private String receiveDetailAddress;
    private String receiveDistrict;
    private String receiveDistrictAdcode;
    private String receiveLaty;
    private String receiveLngx;
    /**
     * receiveName, receivePhone, shipName and shipPhone are contact strings stored as given, with
     * no format check.
     */
    private String receiveName;
    private String receivePhone;
    private String receiveProvince;
    private String receiveProvinceAdcode;
    private String releaseTime;
    private String remark;
    /**
     * settlementAmount is text like the other money fields, so any rounding or arithmetic happens
     * wherever it is parsed.
     */
    private String settlementAmount;
    /**
     * The ship group mirrors the receive group field for field: region names and adcodes, detail
     * address, coordinates and contact. Each side is set independently.
     */
    private String shipCity;
    private String shipCityAdcode;
    private String shipDetailAddress;
    private String shipDistrict;
    private String shipDistrictAdcode;
    private String shipLaty;
    private String shipLngx;
    private String shipName;
    private String shipPhone;
    private String shipProvince;
    private String shipProvinceAdcode;
    private String startAddress;
    private String startDate;
    /**
     * state and status are two separate fields. A setter updates only its own field, so one never
     * mirrors the other.
     */
    private String state;
    private String status;
    private String surplusCar;
    private String takeTime;
    /**
     * time, createTime, releaseTime, takeTime, checkTime, backTime, loadCarTime and joinMouthTime
     * are unparsed text, so comparing or sorting them as moments needs parsing first.
     */
    private String time;
    private String totalNumber;
    private String transportDate;
    /**
     * transportStartTime, transportEndTime, startDate, endDate and transportDate are independent.
     * The bean does not check that a start comes before an end.
     */
    private String transportEndTime;
    private String transportNo;
    private String transportStartTime;
    private String transportTakeCarriageId;
    /**
     * transportTakeNo and transportNo are kept apart, so a record can carry both, either or
     * neither.
     */
    private String transportTakeNo;
    private String transportTakeOrderId;
    private String typeName;
    private String unloadFee;
    private String userName;
    private String userType;
    private String vehicleLengthId;
    /**
     * Vehicle length and type each come as an id string and a name string. Setting an id does not
     * look up or change its name.
     */
    private String vehicleLengthName;
    private String vehicleTypeId;
    private String vehicleTypeName;
    private String weight;

    /**
     * Getters return fields as stored, with no copy or fallback, so a missing value reaches the
     * caller as null.
     */
    public String getAvatarName() {
        return avatarName;
    }

    public void setAvatarName(String avatarName) {
        this.avatarName = avatarName;
    }

    public String getBackTime() {
        return backTime;
    }

    public void setBackTime(String backTime) {
        this.backTime = backTime;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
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

    public String getCarOwnerNum() {
        return carOwnerNum;
    }

    public void setCarOwnerNum(String carOwnerNum) {
        this.carOwnerNum = carOwnerNum;
    }

    public String getCarPhoto() {
        return carPhoto;
    }

    public void setCarPhoto(String carPhoto) {
        this.carPhoto = carPhoto;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getCoalName() {
        return coalName;
    }

    public void setCoalName(String coalName) {
        this.coalName = coalName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public String getDoorImg() {
        return doorImg;
    }

    public void setDoorImg(String doorImg) {
        this.doorImg = doorImg;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getFreightPrice() {
        return freightPrice;
    }

    public void setFreightPrice(String freightPrice) {
        this.freightPrice = freightPrice;
    }

    public String getGatheringUserId() {
        return gatheringUserId;
    }

    public void setGatheringUserId(String gatheringUserId) {
        this.gatheringUserId = gatheringUserId;
    }

    public String getGatheringUserName() {
        return gatheringUserName;
    }

    public void setGatheringUserName(String gatheringUserName) {
        this.gatheringUserName = gatheringUserName;
    }

    public String getGatheringUserPhone() {
        return gatheringUserPhone;
    }

    public void setGatheringUserPhone(String gatheringUserPhone) {
        this.gatheringUserPhone = gatheringUserPhone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the list object itself, not a copy, so a caller that adds or removes days changes
     * this bean's list too.
     */
    public List<TransportDateBean> getInfoDates() {
        return infoDates;
    }

    /**
     * Keeps the given reference, null included, so later changes to the caller's list show through
     * getInfoDates.
     */
    public void setInfoDates(List<TransportDateBean> infoDates) {
        this.infoDates = infoDates;
    }

    public String getInfoFee() {
        return infoFee;
    }

    public void setInfoFee(String infoFee) {
        this.infoFee = infoFee;
    }

    public String getIsApply() {
        return isApply;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }

    public String getIsPremium() {
        return isPremium;
    }

    public void setIsPremium(String isPremium) {
        this.isPremium = isPremium;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getJoinMouthTime() {
        return joinMouthTime;
    }

    public void setJoinMouthTime(String joinMouthTime) {
        this.joinMouthTime = joinMouthTime;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLinkmanPhone() {
        return linkmanPhone;
    }

    public void setLinkmanPhone(String linkmanPhone) {
        this.linkmanPhone = linkmanPhone;
    }

    public String getLoadCarTime() {
        return loadCarTime;
    }

    public void setLoadCarTime(String loadCarTime) {
        this.loadCarTime = loadCarTime;
    }

    public String getLoadFee() {
        return loadFee;
    }

    public void setLoadFee(String loadFee) {
        this.loadFee = loadFee;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLowWeight() {
        return lowWeight;
    }

    public void setLowWeight(String lowWeight) {
        this.lowWeight = lowWeight;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public void setMerchantAddress(String merchantAddress) {
        this.merchantAddress = merchantAddress;
    }

    public String getMerchantDetilAddress() {
        return merchantDetilAddress;
    }

    public void setMerchantDetilAddress(String merchantDetilAddress) {
        this.merchantDetilAddress = merchantDetilAddress;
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

    public String getMineSendNum() {
        return mineSendNum;
    }

    public void setMineSendNum(String mineSendNum) {
        this.mineSendNum = mineSendNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNeedCar() {
        return needCar;
    }

    public void setNeedCar(String needCar) {
        this.needCar = needCar;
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

    public String getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(String otherFee) {
        this.otherFee = otherFee;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPoundsFee() {
        return poundsFee;
    }

    public void setPoundsFee(String poundsFee) {
        this.poundsFee = poundsFee;
    }

    public String getPremiumPrice() {
        return premiumPrice;
    }

    public void setPremiumPrice(String premiumPrice) {
        this.premiumPrice = premiumPrice;
    }

    public String getProcurementName() {
        return procurementName;
    }

    public void setProcurementName(String procurementName) {
        this.procurementName = procurementName;
    }

    public String getRealNum() {
        return realNum;
    }

    public void setRealNum(String realNum) {
        this.realNum = realNum;
    }

    public String getReceiveCity() {
        return receiveCity;
    }

    public void setReceiveCity(String receiveCity) {
        this.receiveCity = receiveCity;
    }

    public String getReceiveCityAdcode() {
        return receiveCityAdcode;
    }

    public void setReceiveCityAdcode(String receiveCityAdcode) {
        this.receiveCityAdcode = receiveCityAdcode;
    }

    public String getReceiveDetailAddress() {
        return receiveDetailAddress;
    }

    public void setReceiveDetailAddress(String receiveDetailAddress) {
        this.receiveDetailAddress = receiveDetailAddress;
    }

    public String getReceiveDistrict() {
        return receiveDistrict;
    }

    public void setReceiveDistrict(String receiveDistrict) {
        this.receiveDistrict = receiveDistrict;
    }

    public String getReceiveDistrictAdcode() {
        return receiveDistrictAdcode;
    }

    public void setReceiveDistrictAdcode(String receiveDistrictAdcode) {
        this.receiveDistrictAdcode = receiveDistrictAdcode;
    }

    public String getReceiveLaty() {
        return receiveLaty;
    }

    public void setReceiveLaty(String receiveLaty) {
        this.receiveLaty = receiveLaty;
    }

    public String getReceiveLngx() {
        return receiveLngx;
    }

    public void setReceiveLngx(String receiveLngx) {
        this.receiveLngx = receiveLngx;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }

    public String getReceiveProvince() {
        return receiveProvince;
    }

    public void setReceiveProvince(String receiveProvince) {
        this.receiveProvince = receiveProvince;
    }

    public String getReceiveProvinceAdcode() {
        return receiveProvinceAdcode;
    }

    public void setReceiveProvinceAdcode(String receiveProvinceAdcode) {
        this.receiveProvinceAdcode = receiveProvinceAdcode;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSettlementAmount() {
        return settlementAmount;
    }

    public void setSettlementAmount(String settlementAmount) {
        this.settlementAmount = settlementAmount;
    }

    public String getShipCity() {
        return shipCity;
    }

    public void setShipCity(String shipCity) {
        this.shipCity = shipCity;
    }

    public String getShipCityAdcode() {
        return shipCityAdcode;
    }

    public void setShipCityAdcode(String shipCityAdcode) {
        this.shipCityAdcode = shipCityAdcode;
    }

    public String getShipDetailAddress() {
        return shipDetailAddress;
    }

    public void setShipDetailAddress(String shipDetailAddress) {
        this.shipDetailAddress = shipDetailAddress;
    }

    public String getShipDistrict() {
        return shipDistrict;
    }

    public void setShipDistrict(String shipDistrict) {
        this.shipDistrict = shipDistrict;
    }

    public String getShipDistrictAdcode() {
        return shipDistrictAdcode;
    }

    public void setShipDistrictAdcode(String shipDistrictAdcode) {
        this.shipDistrictAdcode = shipDistrictAdcode;
    }

    public String getShipLaty() {
        return shipLaty;
    }

    public void setShipLaty(String shipLaty) {
        this.shipLaty = shipLaty;
    }

    public String getShipLngx() {
        return shipLngx;
    }

    public void setShipLngx(String shipLngx) {
        this.shipLngx = shipLngx;
    }

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public String getShipPhone() {
        return shipPhone;
    }

    public void setShipPhone(String shipPhone) {
        this.shipPhone = shipPhone;
    }

    public String getShipProvince() {
        return shipProvince;
    }

    public void setShipProvince(String shipProvince) {
        this.shipProvince = shipProvince;
    }

    public String getShipProvinceAdcode() {
        return shipProvinceAdcode;
    }

    public void setShipProvinceAdcode(String shipProvinceAdcode) {
        this.shipProvinceAdcode = shipProvinceAdcode;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSurplusCar() {
        return surplusCar;
    }

    public void setSurplusCar(String surplusCar) {
        this.surplusCar = surplusCar;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }

    public String getTransportDate() {
        return transportDate;
    }

    public void setTransportDate(String transportDate) {
        this.transportDate = transportDate;
    }

    public String getTransportEndTime() {
        return transportEndTime;
    }

    public void setTransportEndTime(String transportEndTime) {
        this.transportEndTime = transportEndTime;
    }

    public String getTransportNo() {
        return transportNo;
    }

    public void setTransportNo(String transportNo) {
        this.transportNo = transportNo;
    }

    public String getTransportStartTime() {
        return transportStartTime;
    }

    public void setTransportStartTime(String transportStartTime) {
        this.transportStartTime = transportStartTime;
    }

    public String getTransportTakeCarriageId() {
        return transportTakeCarriageId;
    }

    public void setTransportTakeCarriageId(String transportTakeCarriageId) {
        this.transportTakeCarriageId = transportTakeCarriageId;
    }

    public String getTransportTakeNo() {
        return transportTakeNo;
    }

    public void setTransportTakeNo(String transportTakeNo) {
        this.transportTakeNo = transportTakeNo;
    }

    public String getTransportTakeOrderId() {
        return transportTakeOrderId;
    }

    public void setTransportTakeOrderId(String transportTakeOrderId) {
        this.transportTakeOrderId = transportTakeOrderId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUnloadFee() {
        return unloadFee;
    }

    public void setUnloadFee(String unloadFee) {
        this.unloadFee = unloadFee;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getVehicleLengthId() {
        return vehicleLengthId;
    }

    public void setVehicleLengthId(String vehicleLengthId) {
        this.vehicleLengthId = vehicleLengthId;
    }

    public String getVehicleLengthName() {
        return vehicleLengthName;
    }

    public void setVehicleLengthName(String vehicleLengthName) {
        this.vehicleLengthName = vehicleLengthName;
    }

    public String getVehicleTypeId() {
        return vehicleTypeId;
    }

    public void setVehicleTypeId(String vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        this.vehicleTypeName = vehicleTypeName;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Stored as given, with no unit or number check, like every setter in this class.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }
}
