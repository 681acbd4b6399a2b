// Stand-in for the Tencent GDT interface com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener, in stubs/ (not the maker's code).
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady(long videoDuration);

    void onVideoStart();

    void onVideoPause();

    void onVideoError(AdError adError);

    void onVideoComplete();

    void onVideoPageOpen();

    void onVideoPageClose();
}
