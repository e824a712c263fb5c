/*
 * Holds one news item as twelve String fields, each with a plain getter and setter. Nothing is
 * parsed or checked, so type, top and isNew stay text. A field the data leaves out is null.
 */
package com.melrovio.bmt.bean;

/**
 * One news item (api/news/...). type picks the list row (1 text, 2 image right, 3 image below, other video); url is the web page, video or audio; without it a tap opens the details by newId.
 */
public class HeadlineBean {
    private String newId;
    /**
     * The row type is text, so compare it as a string, for example "2".equals(getType()). A null
     * type matches none of 1, 2 or 3 and so counts as any other value.
     */
    private String type;
    /**
     * newsType is a separate field from type, and this bean does not relate the two.
     */
    private String newsType;
    private String title;
    private String author;
    /**
     * Both times are kept as given text. Nothing here parses them or keeps updateTime at or after
     * createTime.
     */
    private String createTime;
    private String updateTime;
    /**
     * top and isNew are text flags, not booleans, and callers must compare their string values.
     */
    private String top;
    private String isNew;
    private String image;
    /**
     * The bean does not record which kind of target url holds. A null url and an empty url are
     * both possible and are not told apart here.
     */
    private String url;
    private String content;

    public String getNewId() {
        return newId;
    }

    public void setNewId(String newId) {
        this.newId = newId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
