// Stand-in for the Tencent GDT class com.qq.e.ads.cfg.VideoOption, in stubs/ (not the maker's code).
// The stand-in's ads are not videos, so the options are accepted and not kept.
package com.qq.e.ads.cfg;

public class VideoOption {
    private VideoOption() {
    }

    public static class AutoPlayPolicy {
        public static final int WIFI = 0;
    }

    public static class Builder {
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
