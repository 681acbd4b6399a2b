// Stand-in for Baidu Mobads interface NativeResponse, in stubs/ (not the maker's code).
package com.baidu.mobads.sdk.api;

import android.view.View;

public interface NativeResponse {
    void handleClick(View view);

    void registerViewForInteraction(View view, AdInteractionListener listener);

    void setAdPrivacyListener(AdDownloadWindowListener listener);

    interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int code);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }

    interface AdDownloadWindowListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADPermissionShow();

        void onADPermissionClose();

        void onADPrivacyClick();
    }
}
