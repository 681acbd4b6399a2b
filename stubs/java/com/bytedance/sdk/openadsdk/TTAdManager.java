// Stand-in for Pangle/CSJ interface com.bytedance.sdk.openadsdk.TTAdManager, in stubs/ (not the maker's code).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);

    String getSDKVersion();
}
