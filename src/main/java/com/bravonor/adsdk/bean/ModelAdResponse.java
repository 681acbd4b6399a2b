package com.bravonor.adsdk.bean;

import android.view.View;

/**
 * A template ("model") native ad handed to the app (NativeModelListener.reqSuccess). The source
 * has rendered it already; the app only adds its view to a layout.
 */
public interface ModelAdResponse {

    /**
     * @return the rendered ad view
     */
    View getView();

    /**
     * Takes the view off screen and releases the source's ad.
     */
    void destroy();
}
