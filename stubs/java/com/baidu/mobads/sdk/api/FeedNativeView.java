// Stand-in for Baidu Mobads class FeedNativeView, in stubs/ (not the maker's code).
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.RelativeLayout;

import stubs.ads.StubAds;

public class FeedNativeView extends RelativeLayout {
    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse response) {
        removeAllViews();
        addView(StubAds.adView(getContext(), AdView.STUB_COLOR, 0, 0));
    }

    public void changeViewLayoutParams(StyleParams params) {
    }
}
