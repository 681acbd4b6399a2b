// Stand-in for the Tencent GDT type com.qq.e.ads.nativ.NativeUnifiedADData, in stubs/ (not the maker's code).
// Its exposure is reported once the bound container is drawn on screen, a click on a bound view
// reports a click.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.List;

import stubs.ads.StubAds;

public class NativeUnifiedADData implements com.qq.e.comm.pi.IBidding {
    private NativeADEventListener listener;

    NativeUnifiedADData() {
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, final ViewGroup container, FrameLayout.LayoutParams params, List<View> clickViews) {
        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (container.isShown()) {
                    container.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (listener != null) {
                        listener.onADExposed();
                    }
                }
                return true;
            }
        });
        for (View view : clickViews == null || clickViews.isEmpty() ? Collections.<View>singletonList(container) : clickViews) {
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onADClicked();
                }
            });
        }
    }

    public void destroy() {
    }

    public int getECPM() {
        return StubAds.price(NativeUnifiedADData.class);
    }

    public String getECPMLevel() {
        return "";
    }
}
