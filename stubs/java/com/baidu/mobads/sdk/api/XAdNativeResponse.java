// Stand-in for Baidu Mobads class XAdNativeResponse, in stubs/ (not the maker's code).
package com.baidu.mobads.sdk.api;

import android.view.View;

import stubs.ads.StubAds;

public class XAdNativeResponse implements NativeResponse {
    private AdInteractionListener listener;

    XAdNativeResponse() {
    }

    @Override
    public void handleClick(View view) {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /** Clicks on the view report a click; the view being on screen reports the exposure. */
    @Override
    public void registerViewForInteraction(View view, AdInteractionListener listener) {
        this.listener = listener;
        view.setOnClickListener(this::handleClick);
        if (view.isAttachedToWindow()) {
            StubAds.post(listener::onADExposed);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onADExposed();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public void setAdPrivacyListener(AdDownloadWindowListener listener) {
    }
}
