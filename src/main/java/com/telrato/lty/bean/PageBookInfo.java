/*
 * Page bean holding five BookInfo lists, each created empty so readers can iterate without a null
 * check, plus a page number.
 */
package com.telrato.lty.bean;

import com.telrato.lty.base.BaseBeanInfo;

import java.util.ArrayList;
import java.util.List;

public class PageBookInfo extends BaseBeanInfo {
   public List<BookInfo> one = new ArrayList<>();
   public List<BookInfo> two = new ArrayList<>();
   public List<BookInfo> three = new ArrayList<>();
   public List<BookInfo> four = new ArrayList<>();
   public List<BookInfo> list = new ArrayList<>();
   public int page ;
}
