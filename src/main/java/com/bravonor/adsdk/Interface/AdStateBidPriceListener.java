package com.bravonor.adsdk.Interface;

/**
 * Internal report sink of a bidding native-rendered interstitial (GDT): each error, click and
 * show with the ad's eCPM and eCPM level.
 */
public interface AdStateBidPriceListener {

    /**
     * Unlike AdStateListener.error, this error also carries the ad's eCPM and eCPM level.
     */
    void error(String source, String msg, String scene, String posId, String code, int slot, int ecpm, String ecpmLevel);

    void click(String source, String posId, String adForm, int index, int ecpm, String ecpmLevel);

    void show(String source, String posId, String adForm, int index, int ecpm, String ecpmLevel);
}
