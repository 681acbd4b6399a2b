// Stand-in for Mintegral class MBNativeHandler in stubs/ (not Mintegral's code): a filled load
// answers with "ad_num" campaigns (default 1).
package com.mbridge.msdk.out;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.ads.StubAds;

public class MBNativeHandler {
    private static final String PLACEMENT_ID = "placement_id";
    private static final String UNIT_ID = "unit_id";

    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener listener;

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    /** A mutable map holding the two ids; callers add their own settings to it. */
    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(PLACEMENT_ID, placementId);
        properties.put(UNIT_ID, unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        String unitId = String.valueOf(properties.get(UNIT_ID));
        String slot = MBStub.slot(String.valueOf(properties.get(PLACEMENT_ID)), unitId);
        Object adNum = properties.get("ad_num");
        int count = adNum instanceof Integer && (Integer) adNum > 0 ? (Integer) adNum : 1;
        StubAds.post(() -> {
            if (listener == null) {
                return;
            }
            if (!StubAds.fills(slot)) {
                listener.onAdLoadError(StubAds.noFillMessage(MBStub.NETWORK, slot));
                return;
            }
            // These campaigns carry only an id made from the unit id and index, e.g. "u-0" and
            // "u-1" for ad_num 2, whereas Mintegral's carry the ad's content.
            List<Campaign> campaigns = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                campaigns.add(new Campaign(unitId + "-" + i));
            }
            listener.onAdLoaded(campaigns, 0);
        });
    }

    /** Stops all later callbacks. */
    public void release() {
        listener = null;
    }
}
