// Stand-in for Baidu Mobads interface AdViewListener, in stubs/ (not the maker's code).
package com.baidu.mobads.sdk.api;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdReady(AdView adView);

    void onAdShow(JSONObject jsonObject);

    void onAdClick(JSONObject jsonObject);

    void onAdFailed(String reason);

    void onAdSwitch();

    void onAdClose(JSONObject jsonObject);
}
