// Stand-in for JY ads class cn.imeiadx.jsdk.jy.mob.JyAd, in stubs/ (not the maker's code).
package cn.imeiadx.jsdk.jy.mob;

import android.app.Activity;
import android.view.View;

import stubs.ads.StubAds;

public final class JyAd {
    private static final int COLOR = 0xFF880E4F;

    private JyAd() {
    }

    /**
     * Returns the ad's view at once and loads into it (posted): a fill reports onADReceive and then
     * onADExposure (the ad renders as soon as it arrives); no fill reports onNoAD.
     */
    public static JyAdView initNormalAdView(Activity activity, String zoneId, int width, int height,
                                            JyAdListener2 listener, boolean flag) {
        JyAdView adView = new JyAdView(activity);
        StubAds.post(() -> {
            if (!StubAds.fills(zoneId)) {
                listener.onNoAD(StubAds.noFillMessage("JY", zoneId));
                return;
            }
            View ad = StubAds.adView(activity, COLOR, width, height);
            ad.setOnClickListener(v -> listener.onADClicked());
            adView.addView(ad);
            listener.onADReceive();
            listener.onADExposure();
        });
        return adView;
    }
}
