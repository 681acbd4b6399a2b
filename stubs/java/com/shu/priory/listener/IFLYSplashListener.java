// Stand-in for iFLY ads interface IFLYSplashListener, in stubs/ (not the maker's code).
package com.shu.priory.listener;

import com.shu.priory.config.AdError;

public interface IFLYSplashListener {
    void onAdLoaded();

    void onAdFailed(AdError error);

    void onAdExposure();

    void onAdClick();

    void onAdSkip();

    void onAdTimeOver();

    void onDownloading();

    void onConfirm();

    void onCancel();
}
