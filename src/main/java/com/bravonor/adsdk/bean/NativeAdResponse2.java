package com.bravonor.adsdk.bean;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A self-rendered native ad handed to the app (NativeAdListener2.reqSuccess). The app draws the
 * ad with its own views, then registers them so the ad's exposure and clicks are tracked.
 */
public interface NativeAdResponse2 {

    /**
     * @return the ad's title, or null when the source gives none
     */
    String getTitle();

    /**
     * @return the ad's description, or null when the source gives none
     */
    String getDesc();

    /**
     * @return the address of the ad's main picture, or null when the source gives none
     */
    String getImgUrl();

    /**
     * Registers the app's rendering of the ad. The ad counts as exposed once container is on
     * screen, and a click on any of clickViews is the ad's click.
     *
     * @param container  the view holding the whole ad
     * @param clickViews the views that open the ad; null or empty makes container the click view
     */
    void registerViewForInteraction(ViewGroup container, List<View> clickViews);
}
