package com.bravonor.adsdk.Interface;

/**
 * App callbacks of a reward video ad.
 */
public interface RewardVideoADListener extends BaseAppListener {

    /**
     * Load and cache are reported separately, and so are play completion and reward verification.
     */
    void videoLoadSuccess();

    void videoCached();

    void videoADShow();

    void videoADClick();

    void videoAdClose();

    void videoPlayComplete();

    void videoRewardVerify();

    /**
     * The reward video failed and no spare source is left.
     */
    void onFailed(String msg);
}
