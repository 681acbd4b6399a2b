// Stand-in for the Kuaishou SDK class KsScene, in stubs/ (not the maker's code).
package com.kwad.sdk.api;

/**
 * A numeric slot id cannot start with "nofill": a posId of 0 or less does not fill, and the load
 * answers with its listener's onError (see KsStandIns); any other posId fills.
 */
public class KsScene {
    final long posId;
    final int adNum;
    final int width;
    final int height;

    private KsScene(Builder builder) {
        posId = builder.posId;
        adNum = builder.adNum;
        width = builder.width;
        height = builder.height;
    }

    public static class Builder {
        private final long posId;
        private int adNum = 1;
        private int width;
        private int height;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        /** Width in px; 0 fills the parent. */
        public Builder width(int width) {
            this.width = width;
            return this;
        }

        /** Height in px; 0 fills the parent. */
        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
