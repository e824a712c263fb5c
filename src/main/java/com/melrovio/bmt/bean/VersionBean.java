/*
 * Holds the server's update offer as five strings with plain accessors. versionCode is text, so
 * comparing it with the installed version needs parsing to a number first. isMandatory is tested
 * by string comparison.
 */
package com.melrovio.bmt.bean;

/**
 * The newest app version the server offers: its name, code, download address, release notes and
 * whether the update is mandatory ("1").
 */
public class VersionBean {

    private String versionName;
    /**
     * Compare this value as a number after parsing, because as strings "10" sorts before "9".
     */
    private String versionCode;
    private String versionUrl;
    private String remark;
    private String isMandatory;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(String isMandatory) {
        this.isMandatory = isMandatory;
    }
}
