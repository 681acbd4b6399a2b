// Stand-in for Pangle/CSJ class com.bytedance.sdk.openadsdk.TTAdSdk, in stubs/ (not the maker's code).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new StubCsjAdNative(context);
        }

        @Override
        public String getSDKVersion() {
            return "4.9.0.7";
        }
    };

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
