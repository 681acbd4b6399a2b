// Stand-in for the JD ads SDK class JadPlacementParams, in stubs/ (not the maker's code).
package com.jd.ad.sdk.work;

/** Sizes are taken as px, as the project's banner passes the screen width in px. */
public class JadPlacementParams {
    private final String placementId;
    private final float width;
    private final float height;
    private final int skipTime;

    private JadPlacementParams(Builder builder) {
        placementId = builder.placementId;
        width = builder.width;
        height = builder.height;
        skipTime = builder.skipTime;
    }

    public String getPlacementId() {
        return placementId;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** Seconds a splash stays before it dismisses itself. */
    public int getSkipTime() {
        return skipTime;
    }

    public static class Builder {
        private String placementId;
        private float width;
        private float height;
        private int skipTime = 5;

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setSize(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setCloseHide(boolean hide) {
            return this;
        }

        public Builder setTolerateTime(float seconds) {
            return this;
        }

        public Builder setSkipTime(int seconds) {
            this.skipTime = seconds;
            return this;
        }

        public JadPlacementParams build() {
            return new JadPlacementParams(this);
        }
    }
}
