// Stand-in for Baidu Mobads class StyleParams, in stubs/ (not the maker's code).
package com.baidu.mobads.sdk.api;

public class StyleParams {
    public boolean useDislike = true;

    private StyleParams() {
    }

    public static class Builder {
        public Builder setShowDialogFrame(boolean show) {
            return this;
        }

        public StyleParams build() {
            return new StyleParams();
        }
    }
}
