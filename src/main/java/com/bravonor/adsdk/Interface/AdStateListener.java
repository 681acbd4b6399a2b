package com.bravonor.adsdk.Interface;

/**
 * Internal report sink of the native-rendered interstitial loaders.
 */
public interface AdStateListener {

    /**
     * @param tagOrSpareType "" when the source has no spare, so the app has been told as well
     */
    void error(String source, String msg, String tagOrSpareType, String zoneId, String code, int index);
}
