/*
 * Plain bean with public description, id, isForce, title, url and version fields and no behaviour.
 */
package com.telrato.lty.bean;

import com.telrato.lty.base.BaseBeanInfo;

public class UpgradeWrapper extends BaseBeanInfo {
    public String description;
    public int id;
    public int isForce;
    public String title;
    public String url;
    public int version;
}
