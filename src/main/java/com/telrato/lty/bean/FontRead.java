/*
 * Font record of a private Long zizengId and public fields: an Integer id, name, url, an int
 * pospross, a long createTime and the fontSelectSatatus flag, each with a getter and setter. The
 * four constructors fill different subsets of these fields.
 */
package com.telrato.lty.bean;

import com.telrato.lty.base.BaseBeanInfo;

public class FontRead extends BaseBeanInfo {
    private Long zizengId;
    /**
     * Boxed Integer, so it can be null, unlike the int ids in the other records.
     */
    public Integer id;
    public String name;
    public String url;
    public int pospross;
    public long createTime;
    public boolean fontSelectSatatus;
    /**
     * Sets all seven fields.
     */
    public FontRead(Long zizengId, Integer id, String name, String url,
            int pospross, long createTime, boolean fontSelectSatatus) {
        this.zizengId = zizengId;
        this.id = id;
        this.name = name;
        this.url = url;
        this.pospross = pospross;
        this.createTime = createTime;
        this.fontSelectSatatus = fontSelectSatatus;
    }
    public FontRead() {
    }
    /**
     * The int id is boxed into the Integer field; zizengId, pospross, createTime and the flag stay
     * at their defaults.
     */
    public FontRead(int id, String name, String url) {
        super();
        this.id = id;
        this.name = name;
        this.url = url;
    }
    /**
     * Leaves id and url null, so getId can return null for objects made this way.
     */
    public FontRead(String name, boolean fontSelectSatatus) {
        this.name = name;
        this.fontSelectSatatus = fontSelectSatatus;
    }
    public Long getZizengId() {
        return zizengId;
    }
    public void setZizengId(Long zizengId) {
        this.zizengId = zizengId;
    }
    public Integer getId() {
        return id;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public int getPospross() {
        return pospross;
    }
    public void setPospross(int pospross) {
        this.pospross = pospross;
    }
    public long getCreateTime() {
        return createTime;
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    /**
     * Getter for fontSelectSatatus, keeping the field's spelling in its name.
     */
    public boolean getFontSelectSatatus() {
        return fontSelectSatatus;
    }
    public void setFontSelectSatatus(boolean fontSelectSatatus) {
        this.fontSelectSatatus = fontSelectSatatus;
    }
}
