/*
 * Five string fields, title, pName, description, remark and url, all null until set.
 */
package com.telrato.lty.bean;

import com.telrato.lty.base.BaseBeanInfo;

public class NewApkInfo extends BaseBeanInfo {
    public String title;
    public String pName;
    public String description;
    public String remark;
    public String url;
}
