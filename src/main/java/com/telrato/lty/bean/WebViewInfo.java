/*
 * Web page entry with a title and an address; name has only a getter, url has a getter and a
 * setter.
 */
package com.telrato.lty.bean;

import com.telrato.lty.base.BaseBeanInfo;

/**
 * 网页的标题和地址
 */
public class WebViewInfo extends BaseBeanInfo {
    public String name;
    public String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
