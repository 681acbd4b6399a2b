// Stand-in for the Tencent GDT interface com.qq.e.ads.nativ.NativeADUnifiedListener, in stubs/ (not the maker's code).
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> list);

    void onNoAD(AdError adError);
}
