/*
 * Banner data: an img string, an int type and a string value.
 */
package com.telrato.lty.bean;

import com.telrato.lty.base.BaseBeanInfo;

public class BannerInfo extends BaseBeanInfo {
    public String img;
    public int type;//类型
    public String value;
}
