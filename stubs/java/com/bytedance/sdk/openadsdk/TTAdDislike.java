// Stand-in for Pangle/CSJ interface com.bytedance.sdk.openadsdk.TTAdDislike, in stubs/ (not the maker's code).
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
