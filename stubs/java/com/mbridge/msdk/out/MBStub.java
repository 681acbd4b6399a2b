// Stand-in support for the Mintegral stand-ins in stubs/ (not Mintegral's code); package-private.
package com.mbridge.msdk.out;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.UUID;

import stubs.ads.StubAds;

final class MBStub {
    static final String NETWORK = "Mintegral";
    /** Mintegral's stand-in colour: dark teal. */
    static final int COLOR = 0xFF00695C;

    private MBStub() {
    }

    /** The id a load is judged by: the placement id if it does not fill, else the unit id. */
    static String slot(String placementId, String unitId) {
        return StubAds.fills(placementId) ? unitId : placementId;
    }

    static String requestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A small button in the top-right corner of a FrameLayout; a click runs onClick. */
    static TextView cornerButton(Context context, String text, Runnable onClick) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0x80000000);
        button.setPadding(16, 8, 16, 8);
        button.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        button.setOnClickListener(v -> onClick.run());
        return button;
    }
}
