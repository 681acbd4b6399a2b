// Stand-in for Baidu Mobads class AdView, in stubs/ (not the maker's code).
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.RelativeLayout;

import org.json.JSONObject;

import stubs.ads.StubAds;

public class AdView extends RelativeLayout {
    /** The colour of every Baidu stand-in ad view. */
    static final int STUB_COLOR = 0xFF2932E1;

    private final String slotId;
    private AdViewListener listener;
    private boolean loaded;
    private boolean shown;

    public AdView(Context context, String adPlaceId) {
        super(context);
        slotId = adPlaceId;
        setOnClickListener(v -> {
            if (shown) {
                listener.onAdClick(new JSONObject());
            }
        });
    }

    /** Setting the listener starts the load, as the banner has no load call of its own. */
    public void setListener(AdViewListener listener) {
        this.listener = listener;
        StubAds.post(() -> {
            if (!StubAds.fills(slotId)) {
                listener.onAdFailed(StubAds.noFillMessage("Baidu", slotId));
                return;
            }
            removeAllViews();
            addView(StubAds.adView(getContext(), STUB_COLOR, 0, 0));
            loaded = true;
            listener.onAdReady(this);
            if (isAttachedToWindow()) {
                show();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            show();
        }
    }

    private void show() {
        if (!shown) {
            shown = true;
            listener.onAdShow(new JSONObject());
        }
    }

    public void destroy() {
        removeAllViews();
        loaded = false;
        if (shown) {
            shown = false;
            listener.onAdClose(new JSONObject());
        }
    }
}
