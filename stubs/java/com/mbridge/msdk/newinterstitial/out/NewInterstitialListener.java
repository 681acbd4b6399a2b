// Stand-in for Mintegral interface NewInterstitialListener in stubs/ (not Mintegral's code).
package com.mbridge.msdk.newinterstitial.out;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public interface NewInterstitialListener {
    void onLoadCampaignSuccess(MBridgeIds ids);

    void onResourceLoadSuccess(MBridgeIds ids);

    void onResourceLoadFail(MBridgeIds ids, String message);

    void onAdShow(MBridgeIds ids);

    void onAdClose(MBridgeIds ids, RewardInfo rewardInfo);

    void onShowFail(MBridgeIds ids, String message);

    void onVideoComplete(MBridgeIds ids);

    void onAdClicked(MBridgeIds ids);

    /**
     * MBNewInterstitialHandler never calls this or onAdCloseWithNIReward.
     */
    void onEndcardShow(MBridgeIds ids);

    void onAdCloseWithNIReward(MBridgeIds ids, RewardInfo rewardInfo);
}
