// Stand-in for the Tencent GDT interface com.qq.e.ads.nativ.NativeADEventListener, in stubs/ (not the maker's code).
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError adError);

    void onADStatusChanged();
}
