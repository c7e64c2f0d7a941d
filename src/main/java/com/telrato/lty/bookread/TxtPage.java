/*
 * Serializable page of text holding its position, title line count, lines, syheight and chapter
 * title.
 */
package com.telrato.lty.bookread;

import java.io.Serializable;
import java.util.List;

public class TxtPage  implements Serializable{
    int position;
    int titleLines;
    List<String> lines;
    int syheight;
    //章节标题
    String title;
}
