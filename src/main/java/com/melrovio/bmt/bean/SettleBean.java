/*
 * Holds one freight settlement record as mutable strings: the vehicle, order and settlement
 * identifiers, the user ids of the parties, quantities, fees and prices, status and timing fields,
 * and a list of attached photo records. Every member is a plain getter or setter with no checks,
 * so values pass through unchanged and any field not set stays null. Numbers, dates and flags are
 * all text, so callers parse and compare them themselves.
 */
package com.melrovio.bmt.bean;

import java.util.List;

public class SettleBean {

    /**
     * The id and the plate text are separate fields. Setting one does not update the other, so a
     * caller changing the vehicle should set both.
     */
    private String transportId; //车牌号ID
    private String transportName;//车牌号
    private String transportSettlementId;
    private String transportTakeCarriageId;

    /**
     * Each id is an independent string. The bean keeps no link between orderId and orderNo, or
     * between the settlement ids and settlementNo, so they can disagree if only one is set.
     */
    private String freightSettlementId;
    private String merchantId;
    private String orderId;
    /**
     * There are separate fields for the applying, gathering, paying and plain user ids. Which one
     * a caller reads decides whose id it gets, since the bean never falls back from one to
     * another.
     */
    private String applyUserId;
    private String gatheringUserId;
    private String payUserId;
    private String userId;

    private String orderAllotTransportId;


    private String orderNo;
    private String settlementNo;

    /**
     * Amounts and quantities are strings, so summing fees or comparing quantities needs parsing
     * first. An empty string or null fails at that parse, not when set.
     */
    private String settlementAmount;//结算运费
    private String mineSendNum;//发点数量
    private String realNum ;//收货数量
    /**
     * diffNum is stored as given and is not recomputed when mineSendNum or realNum change, so the
     * three can drift apart unless they are set together.
     */
    private String diffNum;//差异数量
    private String freight;
    private String loadFee;
    private String unloadFee;
    private String poundsFee;
    private String otherFee;
    private String remark;
    private String status;
    private String applyDate;
    private String cleanDate;
    /**
     * casue keeps that spelling in both its getter and its setter, so any mapping by property name
     * must use it too.
     */
    private String casue;
    private String merchantName;
    private String applyUserName;
    private String applyUserPhone;
    private String endAddress;
    private String startAddress;
    /**
     * urls is a single string here, while photos below holds a list of records that each carry
     * their own urls field.
     */
    private String urls;

    /**
     * allotNum, mineHairNum and arrivalNum sit beside the quantities above with no code tying them
     * together. Each is read and written on its own.
     */
    private String allotNum;
    private String mineHairNum;
    private String arrivalNum;

    /**
     * payWay and payPass are plain strings passed through unchanged, like every other field.
     */
    private String payWay;
    private String payPass;

    private String takePrice;//价格
    private String issuePrice;//开票单价
    /**
     * totalPrice and profit are not derived from takePrice or issuePrice here. Callers set each
     * one, so changing a price does not update the total.
     */
    private String totalPrice;//总价
    private String profit;
    private String applyTime;
    /**
     * suerUserId is a field separate from userId. Use the name as it stands when binding by
     * property name.
     */
    private String suerUserId;

    private String transportTakeNo;//车次路单号
    private String rejectTime;//拒绝开始卸货时间
    private String settleTime;//结算时间
    /**
     * Since this is text, a check for financial settlement must compare with the string "1".
     * Values such as "01" or " 1" would not match, and null means the field was not set.
     */
    private String settlementType;//1财务结算，0不需要财务结算

    /**
     * This stays null until setPhotos is called, so callers iterating it must check for null
     * first.
     */
    private List<SettleUploadPhotoBean> photos;//上传其他费用时提交的照片对象

    public String getSettlementType() {
        return settlementType;
    }

    public void setSettlementType(String settlementType) {
        this.settlementType = settlementType;
    }

    public String getOrderAllotTransportId() {
        return orderAllotTransportId;
    }

    public void setOrderAllotTransportId(String orderAllotTransportId) {
        this.orderAllotTransportId = orderAllotTransportId;
    }

    public String getTransportName() {
        return transportName;
    }

    public void setTransportName(String transportName) {
        this.transportName = transportName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }


    /**
     * rejectTime and settleTime are free-form strings, so their format is whatever the caller
     * writes.
     */
    public String getRejectTime() {
        return rejectTime;
    }

    public void setRejectTime(String rejectTime) {
        this.rejectTime = rejectTime;
    }

    public String getSettleTime() {
        return settleTime;
    }

    public void setSettleTime(String settleTime) {
        this.settleTime = settleTime;
    }

    public String getTransportSettlementId() {
        return transportSettlementId;
    }

    public void setTransportSettlementId(String transportSettlementId) {
        this.transportSettlementId = transportSettlementId;
    }

    public String getAllotNum() {
        return allotNum;
    }

    public void setAllotNum(String allotNum) {
        this.allotNum = allotNum;
    }
    public String getMineHairNum() {
        return mineHairNum;
    }

    public void setMineHairNum(String mineHairNum) {
        this.mineHairNum = mineHairNum;
    }


    public String getArrivalNum() {
        return arrivalNum;
    }

    public void setArrivalNum(String arrivalNum) {
        this.arrivalNum = arrivalNum;
    }

    public String getTakePrice() {
        return takePrice;
    }

    public void setTakePrice(String takePrice) {
        this.takePrice = takePrice;
    }

    public String getIssuePrice() {
        return issuePrice;
    }

    public void setIssuePrice(String issuePrice) {
        this.issuePrice = issuePrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getSuerUserId() {
        return suerUserId;
    }

    public void setSuerUserId(String suerUserId) {
        this.suerUserId = suerUserId;
    }

    public String getFreightSettlementId() {
        return freightSettlementId;
    }

    public void setFreightSettlementId(String freightSettlementId) {
        this.freightSettlementId = freightSettlementId;
    }

    public String getSettlementNo() {
        return settlementNo;
    }

    public void setSettlementNo(String settlementNo) {
        this.settlementNo = settlementNo;
    }

    public String getTransportTakeCarriageId() {
        return transportTakeCarriageId;
    }

    public void setTransportTakeCarriageId(String transportTakeCarriageId) {
        this.transportTakeCarriageId = transportTakeCarriageId;
    }

    public String getTransportId() {
        return transportId;
    }

    public void setTransportId(String transportId) {
        this.transportId = transportId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
    }

    public String getGatheringUserId() {
        return gatheringUserId;
    }

    public void setGatheringUserId(String gatheringUserId) {
        this.gatheringUserId = gatheringUserId;
    }

    public String getPayUserId() {
        return payUserId;
    }

    public void setPayUserId(String payUserId) {
        this.payUserId = payUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTransportTakeNo() {
        return transportTakeNo;
    }

    public void setTransportTakeNo(String transportTakeNo) {
        this.transportTakeNo = transportTakeNo;
    }

    public String getSettlementAmount() {
        return settlementAmount;
    }

    public void setSettlementAmount(String settlementAmount) {
        this.settlementAmount = settlementAmount;
    }

    public String getMineSendNum() {
        return mineSendNum;
    }

    public void setMineSendNum(String mineSendNum) {
        this.mineSendNum = mineSendNum;
    }

    public String getRealNum() {
        return realNum;
    }

    public void setRealNum(String realNum) {
        this.realNum = realNum;
    }

    public String getDiffNum() {
        return diffNum;
    }

    public void setDiffNum(String diffNum) {
        this.diffNum = diffNum;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getLoadFee() {
        return loadFee;
    }

    public void setLoadFee(String loadFee) {
        this.loadFee = loadFee;
    }

    public String getUnloadFee() {
        return unloadFee;
    }

    public void setUnloadFee(String unloadFee) {
        this.unloadFee = unloadFee;
    }

    public String getPoundsFee() {
        return poundsFee;
    }

    public void setPoundsFee(String poundsFee) {
        this.poundsFee = poundsFee;
    }

    public String getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(String otherFee) {
        this.otherFee = otherFee;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getCleanDate() {
        return cleanDate;
    }

    public void setCleanDate(String cleanDate) {
        this.cleanDate = cleanDate;
    }

    public String getCasue() {
        return casue;
    }

    public void setCasue(String casue) {
        this.casue = casue;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public String getApplyUserPhone() {
        return applyUserPhone;
    }

    public void setApplyUserPhone(String applyUserPhone) {
        this.applyUserPhone = applyUserPhone;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    /**
     * Returns the stored string as set, with no masking or encoding applied by the bean.
     */
    public String getPayPass() {
        return payPass;
    }

    public void setPayPass(String payPass) {
        this.payPass = payPass;
    }

    /**
     * Returns the same list object that was stored, not a copy, so adding or removing through it
     * changes this bean's photos.
     */
    public List<SettleUploadPhotoBean> getPhotos() {
        return photos;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show up here. Passing
     * null clears the photos.
     */
    public void setPhotos(List<SettleUploadPhotoBean> photos) {
        this.photos = photos;
    }
}
