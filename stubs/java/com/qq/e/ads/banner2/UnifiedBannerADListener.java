// Stand-in for the Tencent GDT interface com.qq.e.ads.banner2.UnifiedBannerADListener, in stubs/ (not the maker's code).
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onADReceive();

    void onNoAD(AdError adError);

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();
}
