package com.melrovio.bmt.bean;

/**
 * One banner image (api/system/common/images); status 1 opens urls in the app, 2 in the browser.
 */
public class BannerBean {
    private String image;
    private String urls;
    private String status;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
