/*
 * Holds one entry of the bill stream as a plain bean with twelve String fields. Each field has a
 * getter that returns it and a setter that stores its argument unchanged. Nothing is checked,
 * converted or derived, so amounts, times and type codes all stay text. A field whose setter is
 * never called stays null.
 */
package com.melrovio.bmt.bean;

/**
 * One entry of the account's bill stream.
 */
public class AccountBillMoney {
    /**
     * The amount is kept as text, so any sum or comparison must first parse it to a number. A null
     * or non-numeric value reaches that parse unchanged.
     */
    private String amount;
    private String billNo;
    private String billType;
    /**
     * The creation time is stored in whatever text form it is given; nothing here parses or orders
     * it.
     */
    private String createTime;
    private String id;
    private String incomeRecordId;
    private String name;
    private String paymentType;
    private String photo;
    private String remark;
    private String subsidiaryId;
    private String way;

    public String getAmount() {
        return amount;
    }

    /**
     * Setters overwrite the field without any check, so a null argument clears it.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIncomeRecordId() {
        return incomeRecordId;
    }

    public void setIncomeRecordId(String incomeRecordId) {
        this.incomeRecordId = incomeRecordId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSubsidiaryId() {
        return subsidiaryId;
    }

    public void setSubsidiaryId(String subsidiaryId) {
        this.subsidiaryId = subsidiaryId;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }
}
