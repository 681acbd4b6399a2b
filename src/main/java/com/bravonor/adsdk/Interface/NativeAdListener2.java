package com.bravonor.adsdk.Interface;

import com.bravonor.adsdk.bean.NativeAdResponse2;

import java.util.List;

/**
 * App callbacks of self-rendered native ads.
 */
public interface NativeAdListener2 extends BaseAppListener {

    /**
     * @param list the loaded ads; the host renders each and registers its view with
     *             NativeAdResponse2.registerViewForInteraction
     */
    void reqSuccess(List<NativeAdResponse2> list);

    /**
     * onADExposed and onADClicked carry no ad, so with several ads in the list they do not say
     * which one.
     */
    void onADExposed();

    void onADClicked();

    /**
     * The request failed and no spare source is left.
     */
    void onFailed(String msg);
}
