// Stand-in for Baidu Mobads class BaiduNativeManager, in stubs/ (not the maker's code).
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.StubAds;

public class BaiduNativeManager {
    private static final int NO_FILL_CODE = 40200;

    private final String slotId;

    public BaiduNativeManager(Context context, String adPlaceId, boolean isCacheVideo, int timeoutMillis) {
        this(context, adPlaceId, isCacheVideo);
    }

    public BaiduNativeManager(Context context, String adPlaceId, boolean isCacheVideo) {
        slotId = adPlaceId;
    }

    public void setCacheVideoOnlyWifi(boolean onlyWifi) {
    }

    public void loadFeedAd(RequestParameters params, FeedAdListener listener) {
        StubAds.post(() -> {
            if (StubAds.fills(slotId)) {
                List<NativeResponse> list = new ArrayList<>();
                // A fill yields one response with no title, images or other content, unlike the
                // SDK's NativeResponse, which exposes such fields.
                list.add(new XAdNativeResponse());
                listener.onNativeLoad(list);
            } else {
                listener.onNoAd(NO_FILL_CODE, StubAds.noFillMessage("Baidu", slotId));
            }
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int code, String message);

        void onNoAd(int code, String message);

        void onLpClosed();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }
}
