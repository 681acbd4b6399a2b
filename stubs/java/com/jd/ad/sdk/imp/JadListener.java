// Stand-in for the JD ads SDK interface JadListener, in stubs/ (not the maker's code).
package com.jd.ad.sdk.imp;

import android.view.View;

public interface JadListener {
    void onAdLoadSuccess();

    void onAdLoadFailed(int code, String message);

    void onAdRenderSuccess(View view);

    void onAdRenderFailed(int code, String message);

    void onAdExposure();

    void onAdClicked();

    void onAdDismissed();
}
