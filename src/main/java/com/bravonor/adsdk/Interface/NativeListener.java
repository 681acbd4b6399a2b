package com.bravonor.adsdk.Interface;

/**
 * Internal report sink of the draw and video-patch loaders: each show, click and error of a
 * source, with the source ("tt", "ks", "tx"), the zone and the ad's native uuid.
 */
public interface NativeListener {

    /**
     * ecpm is a String here, unlike the int of AdStateBidPriceListener. nativeUuid matches
     * NativeVideoPatchAdResponse.getNative_uuid.
     */
    void click(String source, int index, String ecpm, String ecpmLevel, String posId, String tag, String nativeUuid);

    void show(String source, int index, String ecpm, String ecpmLevel, String posId, String tag, String nativeUuid);

    /**
     * @param tagOrScene the spare tag or scene; "" when the app has already been told
     * @param index      the source's index, or the bid floor for video patches
     */
    void error(String source, String msg, String tagOrScene, String posId, String code, int index);
}
