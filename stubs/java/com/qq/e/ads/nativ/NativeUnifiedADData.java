// Stand-in for the Tencent GDT type com.qq.e.ads.nativ.NativeUnifiedADData, in stubs/ (not the maker's code).
// The project binds no views to it through the SDK, so it has no views and fires no events.
package com.qq.e.ads.nativ;

import stubs.ads.StubAds;

public class NativeUnifiedADData implements com.qq.e.comm.pi.IBidding {
    NativeUnifiedADData() {
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
    }

    public void destroy() {
    }

    public int getECPM() {
        return StubAds.price(NativeUnifiedADData.class);
    }

    public String getECPMLevel() {
        return "";
    }
}
