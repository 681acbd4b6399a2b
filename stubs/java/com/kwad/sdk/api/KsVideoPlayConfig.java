// Stand-in for the Kuaishou SDK class KsVideoPlayConfig, in stubs/ (not the maker's code).
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    private KsVideoPlayConfig() {
    }

    /** Its settings are accepted; stand-in ads play no sound and take the screen as it is. */
    public static class Builder {
        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public Builder showLandscape(boolean landscape) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
