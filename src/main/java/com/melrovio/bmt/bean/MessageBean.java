/*
 * Holds one message's id, title, remark, createTime and read flag as Strings, with accessors that
 * only store and return them.
 */
package com.melrovio.bmt.bean;

/**
 * One message of a category (api/system/message/...); imRead is "1" once read.
 */
public class MessageBean {
    private String systemMessageId;
    private String title;
    private String remark;
    private String createTime;
    /**
     * Testing this flag with "1".equals(imRead) counts null, or any value other than "1", as not
     * read, and it cannot throw.
     */
    private String imRead;

    public String getSystemMessageId() {
        return systemMessageId;
    }

    public void setSystemMessageId(String systemMessageId) {
        this.systemMessageId = systemMessageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getImRead() {
        return imRead;
    }

    public void setImRead(String imRead) {
        this.imRead = imRead;
    }
}
