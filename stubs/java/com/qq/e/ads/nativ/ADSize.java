// Stand-in for the Tencent GDT class com.qq.e.ads.nativ.ADSize, in stubs/ (not the maker's code).
package com.qq.e.ads.nativ;

/** An express ad's size in dp; FULL_WIDTH and AUTO_HEIGHT take the screen's width and height. */
public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
