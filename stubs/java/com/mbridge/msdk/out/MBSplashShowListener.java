// Stand-in for Mintegral interface MBSplashShowListener in stubs/ (not Mintegral's code).
package com.mbridge.msdk.out;

public interface MBSplashShowListener {
    void onShowSuccessed(MBridgeIds ids);

    void onShowFailed(MBridgeIds ids, String message);

    /** type: 1 = skipped, 2 = count-down over, 3 = handler destroyed (this stand-in's values). */
    void onDismiss(MBridgeIds ids, int type);

    void onAdClicked(MBridgeIds ids);

    void onAdTick(MBridgeIds ids, long millisUntilFinished);

    void onZoomOutPlayStart(MBridgeIds ids);

    void onZoomOutPlayFinish(MBridgeIds ids);
}
