// Stand-in for GDT's ADSize: an express ad's size in pixels (FULL_WIDTH fills the container).
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
