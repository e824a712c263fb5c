/*
 * Keeps every value as a String that its accessor stores and returns unchanged, so the unread
 * count and the time must be parsed before any arithmetic or ordering.
 */
package com.melrovio.bmt.bean;

/**
 * One message category with its latest message (remark, createTime) and its unread count.
 */
public class MessageSortBean {
    private String categoryId;
    private String categoryName;
    private String imageUrl;
    private String remark;
    private String createTime;
    /**
     * messageNum arrives as text; Integer.parseInt throws NumberFormatException when it is null or
     * empty, so a category with no count set must be handled before the value is used as a number.
     */
    private String messageNum;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(String messageNum) {
        this.messageNum = messageNum;
    }
}
