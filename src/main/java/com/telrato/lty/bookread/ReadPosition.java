/*
 * Mutable holder for a reading position as three integers (chapter, page and offset), set together
 * by the constructor and changed one at a time through setters.
 */
package com.telrato.lty.bookread;

public class ReadPosition {
	private int chapter;
	private int page;
	private int offset;
	public ReadPosition(int chapter, int page, int offset) {
		super();
		this.chapter = chapter;
		this.page = page;
		this.offset = offset;
	}
	public int getChapter() {
		return chapter;
	}
	public void setChapter(int chapter) {
		this.chapter = chapter;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public int getOffset() {
		return offset;
	}
	public void setOffset(int offset) {
		this.offset = offset;
	}

}
