/*
 * Pairs a fonttype string with an int select; the only constructor takes both.
 */
package com.telrato.lty.bean;

import com.telrato.lty.base.BaseBeanInfo;

public class FontDataList extends BaseBeanInfo {

    public String fonttype;
    public int select;
    public FontDataList(String fonttype, int select) {
        this.fonttype = fonttype;
        this.select = select;
    }
}
