// Stand-in for the Tencent GDT class com.qq.e.ads.rewardvideo.RewardVideoAD, in stubs/ (not the maker's code).
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

import stubs.ads.StubAds;

/**
 * A filled reward video is shown as a dialog holding an "Ad" view (the context must be an
 * Activity). Closing it reports the video complete, the reward and the close, in that order.
 */
public class RewardVideoAD implements com.qq.e.comm.pi.IBidding {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StubAds.post(() -> {
            if (!StubAds.fills(posId)) {
                listener.onError(new AdError(5004, StubAds.noFillMessage("GDT", posId)));
                return;
            }
            loaded = true;
            shown = false;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public boolean isValid() {
        return loaded;
    }

    public void showAD() {
        if (!loaded || shown) {
            return;
        }
        if (!(context instanceof Activity)) {
            listener.onError(new AdError(4014, "GDT: showAD needs an Activity context"));
            return;
        }
        shown = true;
        View view = StubAds.adView(context, 0xFF1B5E20, 0, 0);
        view.setOnClickListener(v -> listener.onADClick());
        StubAds.showDialog((Activity) context, view, () -> {
            listener.onVideoComplete();
            listener.onReward(new HashMap<>());
            listener.onADClose();
        });
        listener.onADShow();
        listener.onADExpose();
    }

    public int getECPM() {
        return StubAds.price(RewardVideoAD.class);
    }

    public String getECPMLevel() {
        return "";
    }
}
