package com.melrovio.bmt.bean;

/**
 * The answer to a follow request: the id of the follow record.
 */
public class FollowBean {
    private String userAttentionId;

    public String getUserAttentionId() {
        return userAttentionId;
    }

    public void setUserAttentionId(String userAttentionId) {
        this.userAttentionId = userAttentionId;
    }
}
