/*
 * Mutable record of one chapter: id, seq, length, text and label as public fields.
 */
package com.telrato.lty.bean;

public class ChapterRecord {
    public int id;
    public int seq;
    public int length;
    public String text;
    public String label;
}
