package com.bravonor.adsdk.Interface;

/**
 * Show and click of an API native element; the argument is the element's
 * AdKjApiData.AdKjApiItemData.
 */
public interface KjApiNativeListener {

    /**
     * Cast adItemData to AdKjApiData.AdKjApiItemData before use.
     */
    void onClickKjApiListener(Object adItemData);

    void onShowKjApiListener(Object adItemData);
}
