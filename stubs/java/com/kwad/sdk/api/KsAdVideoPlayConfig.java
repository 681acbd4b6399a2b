// Stand-in for the Kuaishou SDK class KsAdVideoPlayConfig, in stubs/ (not the maker's code).
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    private KsAdVideoPlayConfig() {
    }

    public static class Builder {
        /** Accepted; stand-in ads play no sound. */
        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig();
        }
    }
}
