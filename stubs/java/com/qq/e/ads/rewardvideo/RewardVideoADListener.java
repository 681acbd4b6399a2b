// Stand-in for the Tencent GDT interface com.qq.e.ads.rewardvideo.RewardVideoADListener, in stubs/ (not the maker's code).
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onADClick();

    void onReward(Map<String, Object> map);

    void onADClose();

    void onError(AdError adError);

    void onVideoComplete();
}
