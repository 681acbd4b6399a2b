package com.bravonor.adsdk.Interface;

import android.view.ViewGroup;

import com.bravonor.adsdk.bean.AdKjApiData;

/**
 * Callbacks of an API ad request (AdKjApiData), and of its items' shows and clicks.
 */
public interface KjApiListener {

    /**
     * Does not extend BaseAppListener. Items arrive as Object; cast them to
     * AdKjApiData.AdKjApiItemData.
     */
    void onAdLoadSuccessApi(AdKjApiData data);

    /**
     * @param container the view the item is shown in, or null
     * @param item      the AdKjApiData.AdKjApiItemData shown, or null
     */
    void onAdShowApi(ViewGroup container, Object item);

    void onAdClickApi(Object item);

    void onAdErrorApi(String code, String msg);

    void onAdTimeoutApi(String msg);
}
