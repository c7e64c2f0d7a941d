/*
 * List row data: title, subtitle and ext strings, an int icon, a File, and the isSelect and
 * isBookshelf flags. subtitle and ext start as empty strings; title starts null.
 */
package com.telrato.lty.bean;

import com.telrato.lty.base.BaseBeanInfo;

import java.io.File;

public class ListItem extends BaseBeanInfo {

    public String title;
    public String subtitle = "";
    public String ext = "";
    public int icon;
    public File file;
    public boolean isSelect;
    public boolean isBookshelf;//是否在书架
}
