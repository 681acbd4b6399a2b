package com.bravonor.adsdk.Interface;

import android.view.View;

/**
 * App callbacks of a banner. The banner's view is handed over with AdView, and the host adds it
 * to its layout.
 */
public interface BannerAdListener extends BaseAppListener {

    /**
     * @param view the banner view of whichever source filled it
     */
    void AdView(View view);

    /**
     * BaseAppListener lets loaders receive this listener generically and cast it back.
     */
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    /**
     * The banner failed and no spare source is left.
     */
    void onFailed(String msg);
}
