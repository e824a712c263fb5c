/*
 * Holds one photo record for a freight settlement: its own id, the id of the settlement it belongs
 * to, and a urls string, all stored and returned unchanged. SettleBean keeps a list of these.
 */
package com.melrovio.bmt.bean;

public class SettleUploadPhotoBean {
    private String freightSettlementPhotoId;
    private String freightSettlementId;
    private String urls;

    public String getFreightSettlementPhotoId() {
        return freightSettlementPhotoId;
    }

    public void setFreightSettlementPhotoId(String freightSettlementPhotoId) {
        this.freightSettlementPhotoId = freightSettlementPhotoId;
    }

    public String getFreightSettlementId() {
        return freightSettlementId;
    }

    public void setFreightSettlementId(String freightSettlementId) {
        this.freightSettlementId = freightSettlementId;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }
}
