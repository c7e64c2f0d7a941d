/*
 * Bean pairing an id string with a type string, both supplied through its only constructor.
 */
package com.telrato.lty.bean;

import com.telrato.lty.base.BaseBeanInfo;

public class Params extends BaseBeanInfo {
    public Params(String id, String type) {
        this.id = id;
        this.type = type;
    }
    public String id;
    public String type;
}
