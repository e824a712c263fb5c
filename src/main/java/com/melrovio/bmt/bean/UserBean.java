/*
 * Holds the user profile as a mutable value object whose fields are Strings. Each field is null
 * until set, and its accessors store and return it unchanged. status, userType and reviewDate are
 * text that callers compare or parse themselves.
 */
package com.melrovio.bmt.bean;

/**
 * The signed-in user's profile, as the server's user info call returns it (parsed with fastjson).
 */
public class UserBean {
    private String id;
    private String name;
    private String phone;
    /**
     * userType is text, not an enum, so an unknown value passes through without error and callers
     * must handle it.
     */
    private String userType;
    private String status;
    private String payPass;
    private String avatarName;
    private String comments;
    /**
     * contractDetil and contractKnow are separate strings, and neither is derived from the other.
     */
    private String contractDetil;
    private String contractKnow;
    /**
     * idCardNum and idcard are two separate fields, so setting one leaves the other as it was.
     */
    private String idCardNum;
    /**
     * The front and back image fields are plain strings set independently, so one may be present
     * without the other.
     */
    private String idCardFrontImg;
    private String idCardBackImg;
    private String idcard;
    private String merchantName;
    /**
     * reviewDate is unparsed text, so any date comparison needs parsing first.
     */
    private String reviewDate;
    /** A scrolling notice of the home tab (api/user/roll answers its items in this bean). */
    private String rolls;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPayPass() {
        return payPass;
    }

    public void setPayPass(String payPass) {
        this.payPass = payPass;
    }

    public String getAvatarName() {
        return avatarName;
    }

    public void setAvatarName(String avatarName) {
        this.avatarName = avatarName;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getContractDetil() {
        return contractDetil;
    }

    public void setContractDetil(String contractDetil) {
        this.contractDetil = contractDetil;
    }

    public String getContractKnow() {
        return contractKnow;
    }

    public void setContractKnow(String contractKnow) {
        this.contractKnow = contractKnow;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public String getIdCardFrontImg() {
        return idCardFrontImg;
    }

    public void setIdCardFrontImg(String idCardFrontImg) {
        this.idCardFrontImg = idCardFrontImg;
    }

    public String getIdCardBackImg() {
        return idCardBackImg;
    }

    public void setIdCardBackImg(String idCardBackImg) {
        this.idCardBackImg = idCardBackImg;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getReviewDate() {
        return reviewDate;
    }

    public void setReviewDate(String reviewDate) {
        this.reviewDate = reviewDate;
    }

    /**
     * Returns the notice text as one String, so any splitting into separate items is left to the
     * caller.
     */
    public String getRolls() {
        return rolls;
    }

    public void setRolls(String rolls) {
        this.rolls = rolls;
    }
}
