/*
 * Pairs a Long key with a name, held as public fields that are also reachable through getters and
 * setters.
 */
package com.telrato.lty.bean;

public class ZizengNamePair {
    /**
     * 主键
     */
    public Long zizengId;

    public String name;

    public ZizengNamePair(Long zizengId, String name) {
        this.zizengId = zizengId;
        this.name = name;
    }

    /**
     * Leaves both zizengId and name null until they are set.
     */
    public ZizengNamePair() {
    }

    public Long getZizengId() {
        return zizengId;
    }

    public void setZizengId(Long zizengId) {
        this.zizengId = zizengId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
