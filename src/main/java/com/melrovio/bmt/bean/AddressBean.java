/*
 * Carries one address-book entry as eleven String fields. Each field has a getter that returns it
 * and a setter that stores the argument as is. Coordinates, ids and the default flag are all text,
 * so callers convert them themselves. A field that was never set is null.
 */
package com.melrovio.bmt.bean;

/**
 * One address of the user's address book, as the server sends it. isDefault is "1" for the
 * default address.
 */
public class AddressBean {
    private String userAddressId;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String address;
    private String sdId;
    /**
     * Latitude and longitude are kept as text. Any map or distance use must parse them to numbers,
     * and null or empty text will not parse.
     */
    private String latY;
    private String lngX;
    /**
     * Test the flag as a string: "1".equals(getIsDefault()) yields true for the default address.
     * It yields false when the field is null, with no exception.
     */
    private String isDefault;

    public String getUserAddressId() {
        return userAddressId;
    }

    public void setUserAddressId(String userAddressId) {
        this.userAddressId = userAddressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSdId() {
        return sdId;
    }

    public void setSdId(String sdId) {
        this.sdId = sdId;
    }

    public String getLatY() {
        return latY;
    }

    public void setLatY(String latY) {
        this.latY = latY;
    }

    public String getLngX() {
        return lngX;
    }

    public void setLngX(String lngX) {
        this.lngX = lngX;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
