/*
 * Holds an int id and an img string, both unset until assigned.
 */
package com.telrato.lty.bean;

import com.telrato.lty.base.BaseBeanInfo;

/**
 * 书籍收藏专题
 */
public class CollectInfo extends BaseBeanInfo {

    public int id;

    public String img;
}
