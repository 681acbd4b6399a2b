// Stand-in for Mintegral type NativeListener (outer of NativeAdListener) in stubs/ (not Mintegral's code).
package com.mbridge.msdk.out;

import java.util.List;

public interface NativeListener {
    interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns, int adTemplate);

        void onAdLoadError(String message);

        void onAdClick(Campaign campaign);

        void onLoggingImpression(int adSourceType);

        void onAdFramesLoaded(List<Frame> frames);
    }
}
