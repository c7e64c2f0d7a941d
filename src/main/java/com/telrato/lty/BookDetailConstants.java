/*
 * Holds one fixed string constant, the book detail title text.
 */
package com.telrato.lty;

/**
 * 常量定义
 *
 */

public class BookDetailConstants {

    public final static String BOOK_DETAIL_TITLE = "书籍详情";

}
