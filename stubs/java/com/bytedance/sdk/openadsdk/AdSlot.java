// Stand-in for Pangle/CSJ class com.bytedance.sdk.openadsdk.AdSlot, in stubs/ (not the maker's code).
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final String codeId;
    final float expressWidth;
    final float expressHeight;
    final int adCount;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        expressWidth = builder.expressWidth;
        expressHeight = builder.expressHeight;
        adCount = builder.adCount;
    }

    public static class Builder {
        private String codeId;
        private float expressWidth;
        private float expressHeight;
        private int adCount = 1;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /**
         * setSupportDeepLink, setImageAcceptedSize and setUserID drop their values in this stub,
         * while the real AdSlot keeps them and returns them from its getters.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        /** Size in dp; a height of 0 lets the ad pick its own height. */
        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            expressWidth = widthDp;
            expressHeight = heightDp;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int count) {
            adCount = count;
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
