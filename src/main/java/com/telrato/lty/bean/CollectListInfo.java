/*
 * A title with a list of BookInfo; the list starts empty, not null, so items can be added straight
 * away.
 */
package com.telrato.lty.bean;

import com.telrato.lty.base.BaseBeanInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏专题列表
 */
public class CollectListInfo extends BaseBeanInfo {

    public String title;

    public List<BookInfo> bookInfos = new ArrayList<>();
}
