package com.bravonor.adsdk.Interface;

import java.util.List;

/**
 * App callbacks of native video-patch ads.
 */
public interface NativeAdVideoPatchListener {

    void reqSuccess(List<NativeVideoPatchAdResponse> list);

    /**
     * Not a BaseAppListener. reqError carries only a message and no code.
     */
    void reqError(String msg);

    void onADClicked();

    void onADExposed();
}
