/*
 * Mutable record of a Long zizengId, an openId and an activityType, readable both as public fields
 * and through getters and setters. The no-argument constructor leaves all three null.
 */
package com.telrato.lty.bean;

import com.telrato.lty.base.BaseBeanInfo;

public class Book extends BaseBeanInfo {
    public Long zizengId;
    public String openId;
    public String activityType;

    public Book(Long zizengId, String openId, String activityType) {
        this.zizengId = zizengId;
        this.openId = openId;
        this.activityType = activityType;
    }

    public Book() {

    }

    public Long getZizengId() {
        return zizengId;
    }

    public void setZizengId(Long zizengId) {
        this.zizengId = zizengId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }
}
