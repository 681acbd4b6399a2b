// Stand-in for Pangle/CSJ interface com.bytedance.sdk.openadsdk.TTFeedAd, in stubs/ (not the maker's code).
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd {
    void destroy();
}
