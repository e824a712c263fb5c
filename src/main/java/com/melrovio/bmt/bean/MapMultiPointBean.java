/*
 * Carries one map point's id, name, merchantCategoryId, address and distance, with its coordinates
 * as primitive doubles; the accessors only store and return values and do no parsing, checking or
 * conversion.
 */
package com.melrovio.bmt.bean;

/**
 * A point (mine, dealer or company) shown on the map, with its position and distance.
 */
public class MapMultiPointBean {
    private String detailAddress;
    /**
     * distance is kept as text, so points must be parsed before they can be ordered by it;
     * compared as Strings, "10" sorts before "9".
     */
    private String distance;
    private String id;
    /**
     * latY and lngX are primitive doubles, so an unset coordinate reads back as 0.0 rather than
     * null, and a point whose position was never set looks like one at 0.0, 0.0.
     */
    private double latY;
    private double lngX;
    private String merchantCategoryId;
    private String name;

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getLatY() {
        return latY;
    }

    public void setLatY(double latY) {
        this.latY = latY;
    }

    public double getLngX() {
        return lngX;
    }

    public void setLngX(double lngX) {
        this.lngX = lngX;
    }

    public String getMerchantCategoryId() {
        return merchantCategoryId;
    }

    public void setMerchantCategoryId(String merchantCategoryId) {
        this.merchantCategoryId = merchantCategoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
