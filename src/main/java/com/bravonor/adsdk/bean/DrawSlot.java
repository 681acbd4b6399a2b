package com.bravonor.adsdk.bean;

/**
 * What the app asks for when it loads an ad through a Tools facade: the SDK's ad zone and, for
 * draw ads, how many ads to request (1).
 */
public class DrawSlot {

    private String adZoneId;
    /**
     * No Builder setter exists for adNum, so every slot asks for one ad.
     */
    private int adNum = 1;

    private DrawSlot() {
    }

    public String getAdZoneId() {
        return adZoneId;
    }

    public int getAdNum() {
        return adNum;
    }

    public static class Builder {
        private final DrawSlot slot = new DrawSlot();

        public Builder setAdZoneId(String adZoneId) {
            slot.adZoneId = adZoneId;
            return this;
        }

        public DrawSlot build() {
            // Returns the same instance every time, so setting a zone after build changes slots
            // already built.
            return slot;
        }
    }
}
