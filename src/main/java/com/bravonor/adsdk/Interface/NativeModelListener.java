package com.bravonor.adsdk.Interface;

import android.view.View;

import com.bravonor.adsdk.bean.ModelAdResponse;

import java.util.List;

/**
 * App callbacks of template ("model") native ads, whose views the sources render themselves.
 */
public interface NativeModelListener extends BaseAppListener {

    /**
     * @param list the loaded ads; loaders pass lists of ModelAdResponse or of its subtype
     *             NativeModelData
     */
    void reqSuccess(List<? extends ModelAdResponse> list);

    /**
     * The request failed and no spare source is left.
     */
    void reqError(String msg);

    /**
     * Unlike NativeAdListener2, these callbacks pass the ad's view, so the host can tell which ad
     * of the list an event concerns.
     */
    void onAdShow(View view);

    void onAdClick(View view);

    void onAdClose(View view);
}
