// Stand-in for Mintegral class BannerSize in stubs/ (not Mintegral's code).
package com.mbridge.msdk.out;

public class BannerSize {
    private final int height;

    public BannerSize(int sizeType, int width, int height) {
        this.height = height;
    }

    /** Height in dp; a size without a height (e.g. the project's (4, 0, 0)) is a 50 dp banner. */
    public int getHeight() {
        return height > 0 ? height : 50;
    }
}
