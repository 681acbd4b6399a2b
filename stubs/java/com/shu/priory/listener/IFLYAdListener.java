// Stand-in for iFLY ads interface IFLYAdListener, in stubs/ (not the maker's code).
package com.shu.priory.listener;

import com.shu.priory.config.AdError;

public interface IFLYAdListener {
    void onAdReceive();

    void onAdFailed(AdError error);

    void onAdExposure();

    void onAdClick();

    void onAdClose();

    void onDownloading();

    void onConfirm();

    void onCancel();
}
