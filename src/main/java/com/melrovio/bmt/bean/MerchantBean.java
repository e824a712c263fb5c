/*
 * Holds one merchant record as 33 String properties, each a private field with a getter and setter
 * that only store and return it. With fastjson, a setter's name gives the JSON key that fills it
 * (setLinkmanPhone takes "linkmanPhone"), so if an accessor is renamed and the key no longer
 * matches, that field stays null without any error. Counts, coordinates, flags, scores and image
 * references all arrive as Strings, so callers must parse them and handle null or empty values
 * themselves.
 */
package com.melrovio.bmt.bean;

/**
 * A merchant (dealer or company): its profile, address, counts and proof documents, as the
 * server returns it (parsed with fastjson).
 */
public class MerchantBean {
    private String adcode;
    private String bookPic;
    private String businessLicenseImg;
    private String city;
    /**
     * coalNum, lookNum, orderNum and transportNum are counts held as text; Integer.parseInt on
     * them throws NumberFormatException for null, empty or non-digit values, so any numeric use
     * needs a fallback for those cases.
     */
    private String coalNum;
    private String comments;
    private String contacts;
    private String detailAddress;
    /**
     * distances is matched by its exact name, so a JSON key "distance", as used by
     * MapMultiPointBean, would not fill it.
     */
    private String distances;
    private String district;
    private String doorImg;
    private String id;
    private String idCardBackImg;
    /**
     * idCardBackImgs and idCardFrontImgs are separate properties from idCardBackImg and
     * idCardFrontImg; setting one field of a pair leaves the other as it was.
     */
    private String idCardBackImgs;
    private String idCardFrontImg;
    private String idCardFrontImgs;
    private String idCardName;
    private String idCardNum;
    /**
     * isLegalPerson and status are flags stored as Strings, so they must be compared with equals
     * on a constant; == tests identity and can be false for equal text read from parsed JSON.
     */
    private String isLegalPerson;
    /**
     * latY and lngX are Strings here, unlike the doubles of MapMultiPointBean; Double.parseDouble
     * on them throws NullPointerException when unset and NumberFormatException when empty or not
     * numeric.
     */
    private String latY;
    private String linkman;
    private String linkmanPhone;
    private String lngX;
    private String lookNum;
    private String mobile;
    private String name;
    private String orderNum;
    private String province;
    /**
     * reviewDate is text in whatever form the server sends; nothing here parses or checks it.
     */
    private String reviewDate;
    /**
     * score is text too, so a value such as "4.5" must be parsed before comparing; compared as
     * Strings, "10" orders before "9".
     */
    private String score;
    private String status;
    private String transportNum;
    private String wayPic;

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getBookPic() {
        return bookPic;
    }

    public void setBookPic(String bookPic) {
        this.bookPic = bookPic;
    }

    public String getBusinessLicenseImg() {
        return businessLicenseImg;
    }

    public void setBusinessLicenseImg(String businessLicenseImg) {
        this.businessLicenseImg = businessLicenseImg;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCoalNum() {
        return coalNum;
    }

    public void setCoalNum(String coalNum) {
        this.coalNum = coalNum;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getDistances() {
        return distances;
    }

    public void setDistances(String distances) {
        this.distances = distances;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdCardBackImg() {
        return idCardBackImg;
    }

    public void setIdCardBackImg(String idCardBackImg) {
        this.idCardBackImg = idCardBackImg;
    }

    public String getIdCardBackImgs() {
        return idCardBackImgs;
    }

    public void setIdCardBackImgs(String idCardBackImgs) {
        this.idCardBackImgs = idCardBackImgs;
    }

    public String getIdCardFrontImg() {
        return idCardFrontImg;
    }

    public void setIdCardFrontImg(String idCardFrontImg) {
        this.idCardFrontImg = idCardFrontImg;
    }

    public String getIdCardFrontImgs() {
        return idCardFrontImgs;
    }

    public void setIdCardFrontImgs(String idCardFrontImgs) {
        this.idCardFrontImgs = idCardFrontImgs;
    }

    public String getIdCardName() {
        return idCardName;
    }

    public void setIdCardName(String idCardName) {
        this.idCardName = idCardName;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public String getIsLegalPerson() {
        return isLegalPerson;
    }

    public void setIsLegalPerson(String isLegalPerson) {
        this.isLegalPerson = isLegalPerson;
    }

    public String getLatY() {
        return latY;
    }

    public void setLatY(String latY) {
        this.latY = latY;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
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

    public String getLookNum() {
        return lookNum;
    }

    public void setLookNum(String lookNum) {
        this.lookNum = lookNum;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getReviewDate() {
        return reviewDate;
    }

    public void setReviewDate(String reviewDate) {
        this.reviewDate = reviewDate;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTransportNum() {
        return transportNum;
    }

    public void setTransportNum(String transportNum) {
        this.transportNum = transportNum;
    }

    public String getWayPic() {
        return wayPic;
    }

    public void setWayPic(String wayPic) {
        this.wayPic = wayPic;
    }
}
